package tv.brivato.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImageLinkRewriterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void localJpgAndGifGetNativeOnClickOthersStay() throws Exception {
        File page = tmp.newFile("page.html");
        // The input mixes an uppercase tag with single quotes and .GIF, a .png src, and a .jpg
        // path in plain text. This pins case-insensitive matching and which names are skipped.
        Files.write(page.toPath(), ("<IMG SRC='img/A.GIF'><img src=\"img/b.png\"><p>img/c.jpg</p>")
                .getBytes(StandardCharsets.UTF_8));

        ImageLinkRewriter.rewriteImageLinks(page);

        // The onClick keeps the src's original case and leaves a space before '>'; the png tag and
        // the text path are unchanged.
        assertEquals("<IMG SRC='img/A.GIF' onClick=\"javascript:window.location='native://img/A.GIF'\" >"
                + "<img src=\"img/b.png\"><p>img/c.jpg</p>",
                new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void missingFileIsNotCreated() {
        File missing = new File(tmp.getRoot(), "missing.html");

        ImageLinkRewriter.rewriteImageLinks(missing);

        // Rewriting a file that does not exist must not create it.
        assertFalse(missing.exists());
    }
}
