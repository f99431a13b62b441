/*
 * Builds a fresh in-memory Room database before each test and closes it after, so no rows pass
 * from one test to the next. download fills the columns both entity types share, deriving them
 * from a path. The first test follows a download's life: kept in the without-internet table while
 * in progress, updated once finished, then listed, looked up and deleted in the list table. The
 * second test checks that the list table refuses a second row for the same stream.
 */
package com.evberen.ott.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteConstraintException;

import androidx.room.Room;

import com.evberen.ott.interfaces.OfflineDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OfflineDataBaseTest {
    private OfflineDataBase db;
    private OfflineDao dao;

    @Before
    public void open() {
        // allowMainThreadQueries lets the DAO calls run straight on the test thread, where Room
        // would otherwise throw.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), OfflineDataBase.class)
                .allowMainThreadQueries().build();
        dao = db.offlineDao();
    }

    @After
    public void close() {
        db.close();
    }

    /**
     * Generic over the shared column class, so one helper fills both entity types and returns the
     * same object; for example, path movie/a gives the title Title movie/a.
     */
    private static <T extends OfflineDownloadColumns> T download(T entity, String path) {
        entity.setTargetPath("http://127.0.0.1/media/" + path + "/master.m3u8");
        entity.setPath(path);
        entity.setTitle("Title " + path);
        entity.setUserId("7");
        entity.setIsdrm(false);
        entity.setExpiryTime(1000L);
        return entity;
    }

    @Test
    public void aDownloadIsKeptWithoutInternetThenListedAndDeletedByPath() {
        // As the player stores a download it starts: the copy kept without internet, in progress.
        WithoutInternetOfflineDownloadsEntity pending = download(new WithoutInternetOfflineDownloadsEntity(), "movie/a");
        pending.setDownloadInProgress(true);
        dao.insert(pending);
        // Looked up by target path, a column both entity types have.
        List<WithoutInternetOfflineDownloadsEntity> found = dao.getOfflineDownloadsListWithoutInternet(pending.getTargetPath());
        assertEquals(1, found.size());
        assertTrue(found.get(0).getDownloadInProgress());
        assertFalse(found.get(0).getIsdrm());
        // expiryTime is a boxed Long, hence the comparison with Long.valueOf.
        assertEquals(Long.valueOf(1000L), found.get(0).getExpiryTime());

        pending.setDownloadInProgress(false);
        pending.setDownloadedPercentage("100");
        // Passing the same object updates the row it was inserted as.
        dao.update(pending);
        // The query without an argument lists every row of that table.
        assertEquals("100", dao.getOfflineDownloadsListWithoutInternet().get(0).getDownloadedPercentage());
        assertFalse(dao.getOfflineDownloadsListWithoutInternet().get(0).getDownloadInProgress());

        // The list table is separate, so inserting movie/a here does not clash with the row stored
        // above.
        dao.insert(download(new OfflineDownloadsListEntity(), "movie/a"));
        dao.insert(download(new OfflineDownloadsListEntity(), "movie/b"));
        assertEquals("Title movie/a", dao.getOfflineDownload("movie/a").get(0).getTitle());
        // Given a path, this query returns the other rows and leaves that path out.
        List<OfflineDownloadsListEntity> others = dao.getOfflineDownloadsList("movie/a");
        assertEquals(1, others.size());
        assertEquals("movie/b", others.get(0).getPath());

        // Deletes by an array of paths, so only movie/a goes and movie/b stays.
        dao.deleteOfflineDownload(new String[]{"movie/a"});
        assertEquals(1, dao.getOfflineDownloadsList().size());
        // The without-internet row is deleted by entity instead.
        dao.delete(pending);
        assertTrue(dao.getOfflineDownloadsListWithoutInternet().isEmpty());
        // Clears the list table, whatever it holds.
        dao.deleteAllOfflineDownloadsList();
        assertTrue(dao.getOfflineDownloadsList().isEmpty());
    }

    @Test
    public void aSecondRowForTheSameStreamIsRefused() {
        dao.insert(download(new OfflineDownloadsListEntity(), "movie/a"));
        OfflineDownloadsListEntity again = download(new OfflineDownloadsListEntity(), "movie/a");
        again.setTitle("other");
        // Same path and target but a different title: the insert throws a constraint error rather
        // than replacing the row.
        assertThrows(SQLiteConstraintException.class, () -> dao.insert(again));
        List<OfflineDownloadsListEntity> rows = dao.getOfflineDownloadsList();
        assertEquals(1, rows.size());
        // The first row is kept unchanged.
        assertEquals("Title movie/a", rows.get(0).getTitle());
    }
}
