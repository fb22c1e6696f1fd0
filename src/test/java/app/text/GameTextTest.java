/*
 * Checks the desktop start end to end without a display. A mocked GL20 is installed in Gdx, the
 * launcher's listener runs under HeadlessApplication with indexes 0, 10 and 45, and a latch
 * records that one frame finished. The tests then read shared static state: whether that frame
 * issued a draw, whether the font has a texture region per page, and whether every character of
 * every text has a glyph. start must finish before the tests run, and stop ends the application
 * afterward.
 */
package app.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import app.DesktopLauncher;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import java.nio.Buffer;
import java.nio.IntBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Runs the desktop start's own listener under the headless backend, with GL mocked, so GameText is first touched there. */
public class GameTextTest {

    /**
     * One mock shared by all tests; calls that are not stubbed return zero or do nothing.
     */
    static final GL20 gl = mock(GL20.class);
    /**
     * Reaches zero once render has completed one frame.
     */
    static final CountDownLatch rendered = new CountDownLatch(1);
    static HeadlessApplication application;

    @BeforeClass
    public static void start() throws InterruptedException {
        // SpriteBatch's shader asks GL whether it compiled and linked: answer yes.
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        // Argument 2 is the result buffer, and writing 1 at index 0 reports success for the status
        // query.
        doAnswer(call -> ((IntBuffer) call.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
        doAnswer(call -> ((IntBuffer) call.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
        // Installed before the application starts, so create and render reach the mock.
        Gdx.gl = Gdx.gl20 = gl;
        // Indexes 0, 10 and 45 must exist in texts, or render throws before counting down.
        application = new HeadlessApplication(new DesktopLauncher(0, 10, 45) {
            @Override
            public void render() {
                super.render();
                // Counts down only after super.render returns, so a frame that throws never
                // releases the latch.
                rendered.countDown();
            }
        });
        // A timeout raises nothing here; it shows up as the first test's failure.
        rendered.await(30, TimeUnit.SECONDS);
    }

    @AfterClass
    public static void stop() {
        application.exit();
    }

    @Test
    public void startDrawsTheChosenStrings() {
        assertEquals("no frame was rendered", 0, rendered.getCount());
        // At least one draw call reaching the mock shows that the batch flushed the drawn text.
        verify(gl, atLeastOnce()).glDrawElements(anyInt(), anyInt(), anyInt(), any(Buffer.class));
    }

    @Test
    public void fontHasARegionForEveryPageItNames() {
        BitmapFont.BitmapFontData data = GameText.koreanFont.getData();
        assertTrue(data.imagePaths.length > 0);
        // Needs one texture region for each image path named in the font data.
        assertEquals(data.imagePaths.length, GameText.koreanFont.getRegions().size);
    }

    @Test
    public void everyCharacterOfEveryTextHasAGlyph() {
        BitmapFont.BitmapFontData data = GameText.koreanFont.getData();
        for (int i = 0; i < GameText.texts.length; i++) {
            for (char c : GameText.texts[i].toCharArray()) {
                // Line breaks are not looked up, because they shape the layout and are not glyphs.
                if (c == '\n') continue;
                BitmapFont.Glyph glyph = data.getGlyph(c);
                assertNotNull("no glyph for '" + c + "' of texts[" + i + "]", glyph);
                // Either pixels or an advance is enough, so a space with no pixels still passes.
                assertTrue("empty glyph for '" + c + "' of texts[" + i + "]", glyph.width > 0 || glyph.xadvance > 0);
            }
        }
    }
}
