/*
 * Checks the download management screen against empty files created in the app folder. The .txt
 * files show as rows under the 缓存管理 title and the .png file does not. Tapping a row starts a view
 * intent through the app's file provider, and a folder holding only the .png shows the empty text.
 */
package com.draratra.coupon.module.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.draratra.coupon.AppTestCase;
import com.draratra.coupon.storage.file.FileUtils;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class DownloadManageActivityTest extends AppTestCase {

    private static View open(String... names) throws IOException {
        for (String name : names) {
            // createNewFile returns false when the file already exists, so each name must be new
            // to the folder for the assert to pass.
            assertTrue(new File(FileUtils.getAppFolder(), name).createNewFile());
        }
        return start(DownloadManageActivity.class, null).getWindow().getDecorView();
    }

    @Test
    public void listsBookFilesAndARowOpensItsFile() throws IOException {
        View root = open("星河尽头.txt", "青云志异.txt", "cover.png");
        List<String> shown = texts(root);
        assertTrue(shown.containsAll(List.of("缓存管理", "星河尽头.txt", "青云志异.txt")));
        assertFalse(shown.contains("cover.png"));
        ((View) withText(root, "青云志异.txt").getParent().getParent()).performClick();
        // The click above lands on the title's grandparent, the row view. The intent it starts
        // carries a content uri whose path is books followed by the file name.
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("com.draratra.coupon.fileprovider", view.getData().getAuthority());
        assertEquals(List.of("books", "青云志异.txt"), view.getData().getPathSegments());
    }

    @Test
    public void noBookFileShowsEmptyText() throws IOException {
        View root = open("cover.png");
        assertNotNull(withText(root, "暂没有下载任何书籍..."));
    }
}
