package tv.brivato.android.main.detailpage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.brivato.android.R;
import tv.brivato.android.biz.LookBiz;
import tv.brivato.android.biz.imagetext.ImageTextResourceManager;
import tv.brivato.android.entities.db.ImageText;
import tv.brivato.android.main.MainActivity;
import tv.brivato.android.main.detailpage.Seed;

@RunWith(RobolectricTestRunner.class)
public class ImageTextDetailActivityTest {

    static final String ID = "NWS7";

    @Test
    public void showsTheLocalPageAndOpensImagesAndSource() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This must come before the first biz object is created, so that both biz generations open
        // this test's database.
        Seed.freshDatabases();
        Seed.mountStorage(app);
        ImageTextResourceManager biz = new ImageTextResourceManager(app);
        ImageText text = new ImageText();
        text.setId(ID);
        text.setTitle("Harbour");
        text.setSourceUrl("http://news.example/harbour");
        text.setIsNewOil(1);
        // Image order fixes the index: b.jpg is second, so the link to it must open the album at
        // currentIndex 1.
        text.setZipInfo("{\"images\":[{\"file\":\"a.jpg\"},{\"file\":\"b.jpg\"}]}");
        biz.saveToDb(text);
        String page = Seed.write(biz.createFile(ID, "index.html", 10),
                "<a href='native://b.jpg'>b</a>".getBytes()).getAbsolutePath();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageTextDetailActivity.start(main, ID);
        ImageTextDetailActivity activity = Robolectric.buildActivity(ImageTextDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // webView and its first load both come after setup, so the test polls for a loaded URL.
        Seed.waitFor(() -> activity.webView != null && shadowOf(activity.webView).getLastLoadedUrl() != null);

        assertEquals("file://" + page, shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals("http://news.example/harbour", activity.commentInput.getText().toString());
        // The row was saved with isNewOil 1 and reads back 0 once the page has opened.
        assertEquals(0, biz.getImageTextBrief(ID).getIsNewOil());
        // An anonymous LookBiz subclass gives the test a method that reads the look row for this
        // id through getLookDao. Its status must be 1 after the page opened.
        assertEquals(1, new LookBiz(app) {
            int lookStatus() throws java.sql.SQLException {
                return getLookDao().queryForId(ID).getStatus();
            }
        }.lookStatus());

        // a native link opens the album viewer on that image
        activity.webView.getWebViewClient().shouldOverrideUrlLoading(activity.webView, "native://b.jpg");
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageAlbumDetailActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(ID, album.getStringExtra("resId"));
        // The default of -1 makes a missing extra fail instead of passing as 0.
        assertEquals(1, album.getIntExtra("currentIndex", -1));

        // the source header opens the original page
        TextView source = (TextView) activity.findViewById(R.id.source_header_text);
        assertNotNull(source);
        source.performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://news.example/harbour", web.getDataString());
    }
}
