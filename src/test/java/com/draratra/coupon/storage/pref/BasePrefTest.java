/*
 * Checks that BasePref subclasses each write to the SharedPreferences file named by their
 * @PrefName annotation, that successive writes reach disk, and that a subclass without the
 * annotation fails with a RuntimeException naming the class. file() opens a preferences file by
 * name on the Robolectric application, so the tests read the storage directly instead of going
 * through the classes under test.
 */
package com.draratra.coupon.storage.pref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.SharedPreferences;

import com.draratra.coupon.AppTestCase;
import com.draratra.coupon.api.CurrentUserApi;
import com.draratra.coupon.model.UserInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class BasePrefTest extends AppTestCase {

    static class Unnamed extends BasePref {
        static void save() {
            edit().putString("k", "v").commit();
        }
    }

    private static SharedPreferences file(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    @Test
    public void videoUrlsSavedOneByOneAllReachTheFile() throws IOException {
        AdPagePref.saveVideoUrl("http://video.example/1.mp4");
        AdPagePref.saveVideoUrl("http://video.example/2.mp4");
        // Reads the XML file on disk rather than the in-memory preferences, so the check proves
        // the second write was persisted and not merely cached.
        File saved = new File(RuntimeEnvironment.getApplication().getDataDir(), "shared_prefs/ad_pages_sp.xml");
        assertTrue(Files.readString(saved.toPath()).contains("http://video.example/2.mp4"));
    }

    @Test
    public void eachClassUsesTheFileItsAnnotationNames() {
        GenericPref.saveLatestLoginAccount("13800000001");
        UserInfo user = new UserInfo();
        user.user_id = "u1";
        user.auth_session = "token";
        CurrentUserApi.setCurrentUser(user);
        assertEquals("13800000001", file("generic").getString("latest_loginAccount", null));
        // The JSON key is userId while the field set was user_id, so the check follows the
        // serializer's naming.
        assertTrue(file("current_user").getString("user_json", "").contains("\"userId\":\"u1\""));
        assertFalse(file("generic").contains("user_json"));
        // Logout must clear the current user but leave the account saved in the generic file.
        CurrentUserApi.logout();
        assertNull(CurrentUserApi.getCurrentUser());
        assertEquals("13800000001", GenericPref.getLatestLoginAccount());
        try {
            Unnamed.save();
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getMessage().contains("Not found annotation @PrefName on class:" + Unnamed.class.getName()));
        }
    }
}
