package core;

import com.badlogic.gdx.Files;

/** The game's platform services as static state. The start sets them from Gdx before the first touch of GameText. */
public class Platform {

    public static Files files;
}
