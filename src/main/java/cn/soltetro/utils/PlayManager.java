package cn.soltetro.utils;

import java.util.ArrayList;

/**
 * The app's player, as far as the search screens use it: screens that show what is playing
 * register for changes while they live.
 */
public class PlayManager {

    public interface IPlayInfoChangeCallback {
        void playInfoChanged();

        void playIndexChanged();
    }

    private static final PlayManager instance = new PlayManager();
    private final ArrayList<IPlayInfoChangeCallback> callbacks = new ArrayList<IPlayInfoChangeCallback>();

    public static PlayManager getInstance() {
        return instance;
    }

    public void addPlayInfoChangeCallback(IPlayInfoChangeCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removePlayInfoChangeCallback(IPlayInfoChangeCallback callback) {
        callbacks.remove(callback);
    }
}
