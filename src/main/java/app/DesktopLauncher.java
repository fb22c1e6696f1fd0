/*
 * Starts the game in an 800 by 480 LWJGL3 window. Each frame it clears the screen to black and
 * draws the chosen entries of GameText.texts with GameText.koreanFont, stacked downward from near
 * the top-left corner. The indexes come from the command-line arguments, and create sets up the
 * platform's file access before anything is drawn.
 */
package app;

import app.text.GameText;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.ScreenUtils;
import java.util.Arrays;

/** The desktop start: opens the window and draws the strings of GameText.texts whose indexes are given as arguments. */
public class DesktopLauncher extends ApplicationAdapter {

    private final int[] indexes;
    private SpriteBatch batch;

    public DesktopLauncher(int... indexes) {
        // With no indexes given, only entry 0 is shown.
        this.indexes = indexes.length == 0 ? new int[] {0} : indexes;
    }

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("GameText");
        config.setWindowedMode(800, 480);
        // Each argument must parse as an int, or NumberFormatException ends the start before any
        // window opens.
        new Lwjgl3Application(new DesktopLauncher(Arrays.stream(args).mapToInt(Integer::parseInt).toArray()), config);
    }

    @Override
    public void create() {
        core.Platform.files = Gdx.files;
        batch = new SpriteBatch();
    }

    @Override
    public void render() {
        ScreenUtils.clear(0, 0, 0, 1);
        batch.begin();
        // Drawing starts 10 pixels below the top edge, since y grows upward.
        float y = Gdx.graphics.getHeight() - 10;
        for (int index : indexes) {
            // Each text moves y down by its drawn height plus one line height. For example, a text
            // 20 high with line height 30 lowers y by 50. An index outside texts throws here.
            y -= GameText.koreanFont.draw(batch, GameText.texts[index], 10, y).height + GameText.koreanFont.getLineHeight();
        }
        batch.end();
    }

    @Override
    public void dispose() {
        batch.dispose();
    }
}
