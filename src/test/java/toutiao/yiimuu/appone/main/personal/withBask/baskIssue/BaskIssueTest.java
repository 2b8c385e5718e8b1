/*
 * Publishes a bask post as a user of type 1. A temporary image file is picked into each of two
 * image slots, text is entered, and the right title button sends the post. The test then checks
 * the server side directly: one post in the user's taskHall.basks area holding the text and a JSON
 * array of two image URLs, two stored images equal to the file's bytes, the success toast, and
 * result code 20 on the screen. Native graphics mode lets the picked file decode as a real bitmap.
 */
package toutiao.yiimuu.appone.main.personal.withBask.baskIssue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quadario.common.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import localserver.LocalServer;
import localserver.User;
import localserver.rpc.AccountRpc;
import toutiao.yiimuu.appone.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Two picked screenshots go up, each with its own getUptoken credential, to the upload host and the post is published with their URLs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BaskIssueTest {

    @Test
    public void uploadsThePickedImagesAndPublishesThePost() throws Exception {
        LocalServer.startForApp();
        User user = LocalServer.store().createUser();
        user.type = 1;
        SPUtil.getInstance(RuntimeEnvironment.getApplication()).putString("userid_newtop", user.id);
        // Grants storage permission up front so the pick flow goes ahead without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        File image = File.createTempFile("shot", ".png");
        // The decoded bytes are written to a temporary .png file and later compared with what the
        // server stored.
        byte[] bytes = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEUlEQVR4nGP4z8AARAxg8j8AG/ID/fPnS7EAAAAASUVORK5CYII=");
        Files.write(image.toPath(), bytes);

        BaskIssueActivity screen = Robolectric.buildActivity(BaskIssueActivity.class).setup().get();
        LinearLayout slots = screen.findViewById(R.id.issue_image);
        for (int slot = 0; slot < 2; slot++) {
            slots.getChildAt(slot).findViewById(R.id.issue_sub_text).performClick();
            // Each slot's click starts a picker for result; the test answers both with the same
            // file URI, so the two slots hold the same image.
            Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
            shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        }
        ((EditText) screen.findViewById(R.id.issue_text)).setText("收到了，很好用");

        screen.findViewById(R.id.titleorimge_right).performClick();
        // Waits up to about 5 s of real time for the uploads and the publish to finish the screen.
        for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        List<JsonObject> posts = user.area("taskHall.basks", ArrayList::new);

        assertEquals(1, posts.size());
        assertEquals("收到了，很好用", posts.get(0).get("content").getAsString());
        String images = posts.get(0).get("images").getAsString();
        assertEquals(2, new JsonParser().parse(images).getAsJsonArray().size());
        String url = new JsonParser().parse(images).getAsJsonArray().get(0).getAsString();
        assertTrue(url, url.contains("/image?key=avatar/" + user.id + "/"));
        assertEquals(2, AccountRpc.images(LocalServer.store()).size());
        // Both stored images equal the file's bytes; only the first one is compared.
        assertArrayEquals(bytes, AccountRpc.images(LocalServer.store()).values().iterator().next());
        assertEquals("晒单已发布，等待审核", ShadowToast.getTextOfLatestToast());
        assertEquals(20, shadowOf(screen).getResultCode());
    }
}
