// Stand-in for the Spotify Android SDK's player factory (not served by any registry): one shared
// Player, counted by its owners.
package com.spotify.sdk.android.player;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public final class Spotify {
    private static Player sPlayer;
    private static final Set<Object> sOwners = new HashSet<Object>();

    private Spotify() {
    }

    /**
     * Returns the Player at once; it reports itself initialised, then logs in with the config's
     * token, from the main looper afterwards.
     */
    public static Player getPlayer(final Config config, Object owner, final Player.InitializationObserver observer) {
        if (sPlayer == null) {
            sPlayer = new Player();
        }
        sOwners.add(owner);
        final Player player = sPlayer;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                observer.onInitialized(player);
                player.login(config.mOauthToken);
            }
        });
        return player;
    }

    public static void destroyPlayer(Object owner) {
        sOwners.remove(owner);
        if (sOwners.isEmpty()) {
            sPlayer = null;
        }
    }
}
