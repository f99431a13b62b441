package com.evberen.ottsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.payments.ActivePackagesResponse;
import com.evberen.ottsdk.model.payments.OrderIdResponse;
import com.evberen.ottsdk.model.payments.OrderStatusResponse;
import com.evberen.ottsdk.model.payments.PackageInfo;
import com.evberen.ottsdk.model.payments.packagefeature.PackageGeneric;
import com.evberen.ottsdk.model.stream.StreamResponse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PaymentManagerTest {

    private static <T> SdkTestSupport.Result<T> pay(Consumer<PaymentManager.PaymentCallback<T>> request) throws InterruptedException {
        SdkTestSupport.Result<T> result = new SdkTestSupport.Result<>();
        request.accept(new PaymentManager.PaymentCallback<T>() {
            @Override
            public void onSuccess(T response) {
                result.success(response);
            }

            @Override
            public void onFailure(Error error) {
                result.failure(error);
            }
        });
        return result.await();
    }

    private static SdkTestSupport.Result<StreamResponse> stream(MediaCatalogManager media, String path) throws InterruptedException {
        SdkTestSupport.Result<StreamResponse> result = new SdkTestSupport.Result<>();
        media.getStreamContent(path, path, "exo", "", false, false, null, null,
                new MediaCatalogManager.MediaCatalogCallback<StreamResponse>() {
                    @Override
                    public void onSuccess(StreamResponse response) {
                        result.success(response);
                    }

                    @Override
                    public void onFailure(Error error) {
                        result.failure(error);
                    }
                });
        return result.await();
    }

    @Test
    public void anOrderGrantsItsPackageOnlyOncePaid() throws Exception {
        OttSDK sdk = SdkTestSupport.initSdk();
        PaymentManager payments = sdk.getPaymentManager();
        JSONObject order = new JSONObject().put("package_id", "11").put("gateway", "card");
        assertEquals(Integer.valueOf(-1000), PaymentManagerTest.<OrderIdResponse>pay(cb -> payments.getOrderId(order, cb)).error.getCode());

        SdkTestSupport.Result<User> signUp = new SdkTestSupport.Result<>();
        sdk.getUserManager().registerUserV2("buyer" + System.nanoTime() + "@mail.example", "", "secret1", "secret1", "", false,
                new UserManager.UserCallback<User>() {
                    @Override
                    public void onSuccess(User response) {
                        signUp.success(response);
                    }

                    @Override
                    public void onFailure(Error error) {
                        signUp.failure(error);
                    }
                });
        signUp.await();

        PackageInfo offer = PaymentManagerTest.<PackageGeneric>pay(cb -> payments.getPackagesGeneric("true", null, cb))
                .value.getPackageResponse().get(0).getPackageInfo();
        assertEquals("Premium", offer.getMaster().getName());
        assertEquals("premium_monthly", offer.getPackages().get(0).getParameters().getGoogleInAppPackageCode());
        assertFalse(offer.getPackages().get(0).getIsSubscribed());

        OrderIdResponse opened = PaymentManagerTest.<OrderIdResponse>pay(cb -> payments.getOrderIdEnc(order, cb)).value;
        assertEquals("P", PaymentManagerTest.<OrderStatusResponse>pay(cb -> payments.getOrderStatus(opened.getOrderId(), cb)).value.getStatus());
        assertEquals(Integer.valueOf(402), stream(sdk.getMediaManager(), "movie/last-orbit").error.getCode());

        SdkTestSupport.backend().pay(opened.getOrderId());
        assertEquals("S", PaymentManagerTest.<OrderStatusResponse>pay(cb -> payments.getOrderStatus(opened.getOrderId(), cb)).value.getStatus());
        List<ActivePackagesResponse> active = PaymentManagerTest.<List<ActivePackagesResponse>>pay(cb -> payments.getActivePackages(cb)).value;
        assertEquals("Premium Monthly", active.get(0).getName());
        assertTrue(PaymentManagerTest.<PackageGeneric>pay(cb -> payments.getPackagesForContentV2("movie/last-orbit", 2, cb))
                .value.getPackageResponse().get(0).getPackageInfo().getPackages().get(0).getIsSubscribed());
        StreamResponse premium = stream(sdk.getMediaManager(), "movie/last-orbit").value;
        assertTrue(premium.getStreamStatus().getHasAccess());

        assertEquals(Integer.valueOf(404), PaymentManagerTest.<OrderStatusResponse>pay(cb -> payments.getOrderStatus("no-such-order", cb)).error.getCode());
    }
}
