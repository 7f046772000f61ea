package tv.brivato.android.biz.home;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import tv.brivato.android.biz.Downloads;
import tv.brivato.android.entities.vod.item.ListItem;
import tv.brivato.android.main.oilbox.PageState;

@RunWith(RobolectricTestRunner.class)
public class HomeDataManagerTest {
    static List<String> ids(List<ListItem> items) {
        List<String> r = new ArrayList<>();
        for (ListItem i : items) r.add(i.getDescription());
        return r;
    }

    @Test
    public void savedDownloadsReadBackAsTimeline() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        Downloads.mountStorage(c);
        String m = Downloads.movie(c, "1", "Movie one");
        String a = Downloads.app(c, "2", "App two", "com.example.two");
        String s = Downloads.shortVideo(c, "3", "Short three");
        String g = Downloads.album(c, "4", "Album four");
        PageState page = new PageState();
        new HomeDataManager(c).loadInitial(page);
        System.out.println(ids(page.items));
    }
}
