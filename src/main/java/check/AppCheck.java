package check;

/**
 * Names the player-app check in createTapeList's log tag.
 */
public final class AppCheck {
}
