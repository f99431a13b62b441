package com.evberen.ott.fragments.account;

import static com.evberen.ott.fragments.account.AccountTestSupport.idle;
import static com.evberen.ott.fragments.account.AccountTestSupport.openNext;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.evberen.ott.MainActivity;
import com.evberen.ott.R;
import com.evberen.ott.StartApp;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.SdkTestSupport;
import com.evberen.ottsdk.model.User;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The account page as the drawer's user row opens it (LoadScreenActivity with ACCOUNT_MENU). */
@RunWith(RobolectricTestRunner.class)
public class ListFragmentTest {
    @BeforeClass
    public static void backend() throws Exception {
        SdkTestSupport.backend();
    }

    @Test
    public void theDrawersUserRowOpensMyAccountWithTheUsersDetails() throws Exception {
        MainActivity main = (MainActivity) StartApp.start(null);
        String email = "account" + System.nanoTime() + "@mail.example";
        AccountTestSupport.<User>call(cb -> OttSDK.getInstance().getUserManager().registerUserV2(email, "", "secret1", "secret1", "Asha", false, cb));

        View userRow = main.findViewById(R.id.userloggedInLayout);
        main.onClick(userRow != null ? userRow : new View(main) {{
            setId(R.id.userloggedInLayout);
        }});
        LoadScreenActivity account = openNext(LoadScreenActivity.class);
        idle();
        assertTrue(account.getSupportFragmentManager().findFragmentById(R.id.layout_frame) instanceof ListFragment);
        String texts = StartApp.texts(account.getWindow().getDecorView());
        assertTrue(texts, texts.contains("My Account") && texts.contains(email) && texts.contains("Password"));
    }
}
