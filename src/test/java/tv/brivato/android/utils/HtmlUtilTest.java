package tv.brivato.android.utils;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HtmlUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void localImagesBecomeNativeLinksAndOthersStay() throws Exception {
        File page = tmp.newFile("page.html");
        Files.write(page.toPath(), ("<p><img src=\"img/a1.jpg\" alt=\"x\"></p>"
                + "<img src=\"http://cdn/img/b.png\">").getBytes(StandardCharsets.UTF_8));

        HtmlUtil.updateImgTag(page);

        // The match is exact: onClick goes straight after src, two spaces precede alt, and the
        // surrounding markup is kept byte for byte.
        assertEquals("<p><img src=\"img/a1.jpg\" onClick=\"javascript:window.location='native://img/a1.jpg'\"  alt=\"x\"></p>"
                + "<img src=\"http://cdn/img/b.png\">",
                new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8));
    }
}
