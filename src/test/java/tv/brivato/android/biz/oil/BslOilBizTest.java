package tv.brivato.android.biz.oil;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import tv.brivato.android.ProxiedHost;
import tv.brivato.android.model.oilListData.NetConfig;
import tv.brivato.android.modules.preferences.GlobalConfig;

@RunWith(RobolectricTestRunner.class)
public class BslOilBizTest {

    @Test
    public void boxConfigIsDecryptedThroughBslSecureAndRead() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String json = "{\"env\":2,\"login\":1,\"login_tips\":\"Sign in to the box first\",\"wan_auth\":0}";
        try (ProxiedHost host = new ProxiedHost().put("/bsldata/config.json", json.getBytes(StandardCharsets.UTF_8))) {
            NetConfig config = new BslOilBiz(app).fetchConfigInfo();

            assertEquals(2, config.getEnv());
            assertEquals(1, config.getLogin());
            assertEquals("Sign in to the box first", config.getLogin_tips());
            assertEquals("00:11:22:33:44:55", GlobalConfig.getInstance(app).getString("data_source", null));
        }
    }
}
