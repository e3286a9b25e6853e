/*
 * Shows a swipeable carousel of playlists, plays the selected one through the Spotify player, and
 * lets the user follow, share and seek within it. On start it asks MainActivity to log in or calls
 * refresh(), which runs a PlaylistDownloadTask; onTaskCompleted fills the CarouselAdapter, and
 * each page change calls updateCurrentPlaylist to sync the play button, background, titles and
 * follow state. A play tap goes through forcePlay, which fetches the playlist's tracks with the
 * Web API and then starts the Player. Player callbacks in onPlaybackEvent update the song title
 * and notification and start or stop a one-second progress poll. onLogin must run before any
 * playback or follow action, since it supplies mPlayer and mSpotifyService;
 * currentPlayingPlaylist, mPlayStatus and mSubscribedUris are the state shared across these paths.
 */
package com.wellefen.app.Fragment;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellefen.app.Adapters.CarouselAdapter;
import com.wellefen.app.CustomComponents.PlayButton;
import com.wellefen.app.CustomComponents.ResideMenu;
import com.wellefen.app.CustomComponents.RoundProgress;
import com.wellefen.app.CustomComponents.SubscribeButton;
import com.wellefen.app.MainActivity;
import com.wellefen.app.Models.SMPPlaylistData;
import com.wellefen.app.Models.SMPTrackData;
import com.wellefen.app.R;
import com.wellefen.app.Services.PlaylistDownloadTask;
import com.wellefen.app.Utils;
import com.spotify.sdk.android.player.Player;
import com.spotify.sdk.android.player.PlayerNotificationCallback;
import com.spotify.sdk.android.player.PlayerState;
import com.spotify.sdk.android.player.PlayerStateCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kaaes.spotify.webapi.android.SpotifyApi;
import kaaes.spotify.webapi.android.SpotifyService;
import kaaes.spotify.webapi.android.models.Pager;
import kaaes.spotify.webapi.android.models.PlaylistSimple;
import kaaes.spotify.webapi.android.models.PlaylistTrack;
import kaaes.spotify.webapi.android.models.Result;
import kaaes.spotify.webapi.android.models.Track;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as its own listener for carousel page changes, player events, drags on the progress ring,
 * background bitmaps loaded by the adapter, and the end of the playlist download.
 */
public class PlayerFragment extends Fragment implements ViewPager.OnPageChangeListener, PlayerNotificationCallback, RoundProgress.OnRoundProgressChangeListener, CarouselAdapter.BackgroundImageListener, PlaylistDownloadTask.OnTaskCompleted {

    /**
     * Side pages shrink by this fraction. The centred page is drawn at 1.0 and its neighbours at
     * 1.0 - 0.2 = 0.8. The same value is handed to CarouselAdapter.
     */
    private static final float RATIO_SCALE = 0.2f;
    /**
     * Broadcast action that triggers refresh() through mRefreshReceiver while that receiver is
     * registered.
     */
    public static final String UPDATE_PLAY_LIST = "UPDATE_PLAY_LIST";

    /**
     * Serves as the id for notify and cancel and as the PendingIntent request code, so each update
     * replaces the one notification instead of adding another.
     */
    private static int NOTIFICATION = 29213;

    private View mView;

    private ImageView mShare;
    private TextView mPlaylistTitle;
    private TextView mSongTitle;
    private TextView mDescription;
    private RoundProgress mProgress;
    private ImageView mBackgroundImage;

    private ImageView mPrevious;
    private ImageView mNext;
    private PlayButton mPlay;
    private SubscribeButton mSubscribe;
    private ViewPager mCarousel;
    private CarouselAdapter mCarouselAdapter;

    /**
     * URIs of the playlists the user follows, collected page by page. It is null until the first
     * fetch after login, and checkIfSubscribed does nothing while it is null.
     */
    private List<String> mSubscribedUris;
    /**
     * Created lazily by startRepeatingTask on the calling thread, and used only to repost
     * mProgressChecker.
     */
    private Handler mHandler;
    /**
     * When true, onLogin starts playback of the shown playlist before storing the player.
     */
    private boolean mPlayOnLogin;

    private static final int PlaylistLoaderReference = 202439238;

    SpotifyService mSpotifyService = null;
    Player mPlayer = null;
    NotificationManager mNotificationManager;
    /**
     * Blocks refresh from starting a second download. It is set once startLoading has run and
     * cleared in onTaskCompleted.
     */
    boolean refreshingNow = false;
    /**
     * The download in progress. startLoading only creates a new one while this is null.
     */
    PlaylistDownloadTask mTask = null;

    /**
     * Set from SystemClock.uptimeMillis, which counts from boot, so it can only be compared with
     * other uptime values.
     */
    private long lastLoadStart;
    private long lastLoadComplete;

    /**
     * The playlist chosen for playback, which can differ from the page currently shown. It is
     * compared with equals against the carousel's current playlist to decide what the play button
     * shows.
     */
    SMPPlaylistData currentPlayingPlaylist = null;
    /**
     * Static, so its value is shared by every instance of the fragment and outlives any one of
     * them. onLogout resets it to -1.
     */
    static int currentPlaylistPlayingIndex = -1;

    /**
     * Polls the player and turns position into a whole percentage for the ring. For example, 45000
     * of 180000 ms gives 45000*100/180000 = 25, with integer division truncating any fraction.
     */
    Runnable mProgressChecker = new Runnable() {
        @Override
        public void run() {
            mPlayer.getPlayerState(new PlayerStateCallback() {
                @Override
                public void onPlayerState(PlayerState playerState) {
                    // While paused the ring keeps its last value, because only a playing state
                    // moves it.
                    if (playerState.playing) {
                        mProgress.setProgress(playerState.positionInMs * 100 / playerState.durationInMs);
                    }
                }
            });
            // Reposts itself whether or not the player is playing, so the poll keeps running until
            // stopRepeatingTask removes it on TRACK_END or onDestroy.
            mHandler.postDelayed(mProgressChecker, 1000);
        }
    };

    BroadcastReceiver mRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hides the title, song and description by alpha until updateInformationForPlaylist shows
        // a playlist.
        showPlaylistDetails(false);
    }

    @Override
    public void onStart() {
        super.onStart();

        // checkNetworkAvailable already shows its own short toast on failure, so a missing
        // connection produces that toast and this long one.
        boolean networkConnected = checkNetworkAvailable();
        if (!(networkConnected)) {
            Toast.makeText(getActivity(), R.string.no_internet_connection, Toast.LENGTH_LONG).show();

        } else {
            // Without a session, login is handed to MainActivity. Its later onLogin call is what
            // runs refresh and the followed-playlist fetch.
            if (!(isSpotifyLoggedIn())) {
               ((MainActivity) getActivity()).login();
            } else {
                refresh();
            }
        }
        // The receiver and the notification manager are set up on every start. onDestroy uses
        // a non-null mNotificationManager as the sign that the receiver was registered.
        IntentFilter filter = new IntentFilter(UPDATE_PLAY_LIST);
        getActivity().registerReceiver(mRefreshReceiver, filter);
        mNotificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Returns false once the fragment is detached, so late callbacks treat the user as logged out
     * rather than casting a null activity.
     */
    public boolean isSpotifyLoggedIn() {
        if (getActivity() != null) {
            MainActivity main = (MainActivity) getActivity();
            return main.isSpotifyLoggedIn();
        }
        return false;
    }

    /**
     * Starts a download only when the network is up, the user is logged in and no download is
     * already running. Because checkPlaylistsUpToDate returns false, that check never skips the
     * download.
     */
    public void refresh() {
        if (!(checkNetworkAvailable())) {
            Toast.makeText(getActivity(), R.string.no_internet_connection, Toast.LENGTH_LONG).show();

        } else {
            if (!(checkPlaylistsUpToDate())) {
                if (isSpotifyLoggedIn()) {

                    if (!refreshingNow) {
                        long now = SystemClock.uptimeMillis();
                        Toast.makeText(getActivity(), R.string.updating_playlist, Toast.LENGTH_LONG).show();
                        // The button shows Buffering before the task starts, so play taps are
                        // ignored until updateCurrentPlaylist resets it after the download.
                        mPlay.setCurrentState(PlayButton.PlayButtonState.PLPlayButtonStateBuffering);
                        lastLoadStart = now;
                        startLoading();
                        refreshingNow = true;
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.player, container, false);
        // setUpViews looks up every child through mView, so mView has to be inflated first.
        setUpViews();
        return mView;
    }

    @Override
    public void onDestroy() {
        // the receiver and notification manager are set up in onStart, which may not have run
        if (mNotificationManager != null) {
            getActivity().unregisterReceiver(mRefreshReceiver);
        }
        // Removes the pending progress poll so it does not fire against views after the fragment
        // is gone.
        stopRepeatingTask();
        if (mNotificationManager != null) {
            mNotificationManager.cancel(NOTIFICATION);
        }
        // A download still out reports to no screen: its onPostExecute is skipped.
        if (mTask != null) {
            mTask.cancel(false);
        }
        super.onDestroy();
    }

    /**
     * Finds the child views and wires their click handlers. setUpCarousel comes last because it
     * reads the layout params of mShare and mSubscribe, which must already be found.
     */
    private void setUpViews() {
        mPlaylistTitle = (TextView) mView.findViewById(R.id.player_playlist_title);
        Utils.setDefaultFont(mPlaylistTitle, getActivity());

        mSongTitle = (TextView) mView.findViewById(R.id.player_track_title);
        Utils.setDefaultFont(mSongTitle, getActivity());

        mDescription = (TextView) mView.findViewById(R.id.player_description);
        Utils.setDefaultFont(mDescription, getActivity());

        mProgress = (RoundProgress) mView.findViewById(R.id.player_progress);
        mProgress.setOnRoundProgressChangeListener(this);

        mBackgroundImage = (ImageView) mView.findViewById(R.id.background_image);

        // The host must be a MainActivity, otherwise this cast throws ClassCastException.
        MainActivity parentActivity = (MainActivity) getActivity();
        final ResideMenu resideMenu = parentActivity.getResideMenu();
        mView.findViewById(R.id.player_menu_bar_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resideMenu.openMenu();
            }
        });

        mShare = (ImageView) mView.findViewById(R.id.player_share_button);
        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSharing();
            }
        });

        mPrevious = (ImageView) mView.findViewById(R.id.player_previous_button);
        mPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playPrevious();
            }
        });

        mNext = (ImageView) mView.findViewById(R.id.player_next_button);
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playNext();
            }
        });

        mPlay = (PlayButton) mView.findViewById(R.id.player_play_button);
        mPlay.setCurrentState(PlayButton.PlayButtonState.PLPlayButtonStatePaused);
        mPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // showLoginIfNeeded starts login and returns false when there is no session, so
                // the tap does nothing more.
                if (showLoginIfNeeded()) {
                    // Taps are ignored while Buffering. From Paused a tap plays, and from any
                    // other state it goes to forcePause, which toggles.
                    if(mPlay.getCurrentState() != PlayButton.PlayButtonState.PLPlayButtonStateBuffering) {
                        if (mPlay.getCurrentState() == PlayButton.PlayButtonState.PLPlayButtonStatePaused) {
                            forcePlay();
                        } else {
                            forcePause();
                        }
                    }
                }
            }
        });
        mSubscribe = (SubscribeButton) mView.findViewById(R.id.player_subscribe_button);
        // Shows not-followed until getSubscribedPlaylists, run from onLogin, reports the real
        // state.
        mSubscribe.setCurrentState(SubscribeButton.SubscriptionState.PLSubscriptionStateUnSubscribed);
        mSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showLoginIfNeeded()) {
                    toggleSubscribe();
                }
            }
        });

        setUpCarousel();
    }



    /**
     * Receives the logged-in player and Web API wrapper. It registers this fragment for playback
     * events, then refreshes the playlists and fetches the followed ones. mSpotifyService has to
     * be assigned before getSubscribedPlaylists, which calls it straight away.
     */
    public void onLogin(Player player, SpotifyApi wrapper) {
        if (mPlayOnLogin) {
            forcePlay();
        }

        mPlayer = player;
        mPlayer.addPlayerNotificationCallback(this);

        mSpotifyService = wrapper.getService();

        refresh();

        getSubscribedPlaylists();
    }

    /**
     * Resets the playback state and UI to idle. A progress of 100 leaves the ring full.
     */
    public void onLogout() {
        mPlay.setCurrentState(PlayButton.PlayButtonState.PLPlayButtonStatePaused);
        mProgress.setProgress(100);
        currentPlayingPlaylist = null;
        currentPlaylistPlayingIndex = -1;
        mSongTitle.setText("");
        mPlaylistTitle.setText("");

    }

    /**
     * Keeps only one download at a time, because a new task is created only when none is held.
     */
    public void startLoading() {
        if (mTask == null) {
            mTask = new PlaylistDownloadTask(this);
            mTask.execute();
        }
    }

    /**
     * Always returns false, so refresh treats the playlists as stale on every call.
     */
    public boolean checkPlaylistsUpToDate() {
        return false;
    }

    /**
     * Receives the downloaded playlists. New data is detected by comparing only the last
     * playlist's id. If the adapter holds [A,B,C] and the download returns [A,B,C,D], D differs
     * from C, so the adapter is replaced and the carousel jumps to D. If the download returns
     * [A,B,C], C equals C, the adapter is left alone and the up-to-date toast is shown.
     */
    @Override
    public void onTaskCompleted(List<SMPPlaylistData> data) {
        // Cleared first, so a later refresh may start again whatever the outcome below.
        refreshingNow = false;

        if (mCarouselAdapter != null) {
            long now = SystemClock.uptimeMillis();
            // Records the completion time in uptime milliseconds through Utils.
            Utils.setLastLoadTime(getActivity().getApplicationContext(), now);

            if (data != null && data.size() > 0) {
                boolean newData;
                if (mCarouselAdapter.getPlaylists() != null) {
                    int sizePL = mCarouselAdapter.getPlaylists().size();
                    SMPPlaylistData newPlaylist = data.get(data.size() - 1);
                    SMPPlaylistData currentPlaylist = mCarouselAdapter.getPlaylists().get(sizePL - 1);
                    newData = !(newPlaylist.playlistId.equals(currentPlaylist.playlistId));
                } else {
                    newData = true;
                }
                if (newData) {
                    mCarouselAdapter.setPlaylists(data);
                    // Moves to the last page, where the newest playlist sits, with a smooth
                    // scroll.
                    mCarousel.setCurrentItem(mCarouselAdapter.getCount() - 1, true);

                    Toast.makeText(getActivity(), R.string.playlists_updated, Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(getActivity(), R.string.playlists_uptodate, Toast.LENGTH_SHORT).show();
                }

                // runOnUiThread runs the update at once when already on the main thread, and
                // otherwise posts it there.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateCurrentPlaylist();
                    }
                });
            } else {
                Toast.makeText(getActivity(), R.string.playlists_none, Toast.LENGTH_LONG).show();
            }

            // Released so that startLoading can create a fresh task on the next refresh.
            mTask = null;
        }
    }

    /**
     * Scales pages in step with the swipe. At position 2 and offset 0.5, page 2 gets 1 - 0.5*0.2 =
     * 0.9 and pages 1 and 3 get 0.5*0.2 + 0.8 = 0.9. At offset 0 the scales are 1.0 and 0.8. Both
     * neighbours receive the same inward scale.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        float scaleWhenMovingOutward = 1.0f - positionOffset * RATIO_SCALE;
        float scaleWhenMovingInward = positionOffset * RATIO_SCALE + 0.8f;

        scaleCarouselPageAtIndex(position, scaleWhenMovingOutward);
        // The bounds checks skip neighbours that do not exist, for example at the first or last
        // page.
        if (position > 0) scaleCarouselPageAtIndex(position - 1, scaleWhenMovingInward);
        if (position + 1 < mCarouselAdapter.getCount())
            scaleCarouselPageAtIndex(position + 1, scaleWhenMovingInward);
    }

    @Override
    public void onPageSelected(int position) {
        updateCurrentPlaylist();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Once the swipe settles, exact scales are set so no fractional scale from the last scroll
        // step remains.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            int position = mCarousel.getCurrentItem();
            // scale to 1.0
            scaleCarouselPageAtIndex(position, 1.0f);
            if (position > 0) scaleCarouselPageAtIndex(position - 1, 0.8f);
            if (position + 1 < mCarouselAdapter.getCount())
                scaleCarouselPageAtIndex(position + 1, 0.8f);
        }
    }

    @Override
    public void onStartTrackingTouch(RoundProgress roundProgress) {

    }

    /**
     * Seeks to the share of the track the ring was dragged to. With a duration of 200000 ms and a
     * progress of 30, the target is 200000*30*0.01 = 60000 ms.
     */
    @Override
    public void onStopTrackingTouch(RoundProgress roundProgress) {
        // Before the player has reported any state there is no duration to seek in.
        if (isSpotifyLoggedIn() && mPlayStatus != null) {
            int progress = mProgress.getProgress();
            mPlayer.seekToPosition((int) (mPlayStatus.durationInMs * progress * 0.01f));
        }
    }

    /**
     * Bitmaps for pages not on screen are not shown here. updateCurrentPlaylist fetches them from
     * the adapter with getBackgroundForIndex when their page is selected.
     */
    @Override
    public void onBackgroundImageLoaded(int index, Bitmap bitmap) {
        //if current item, display this bitmap
        if (index == mCarousel.getCurrentItem()) {
            mBackgroundImage.setImageBitmap(bitmap);
        }
    }

    private SMPPlaylistData getCurrentPlaylist() {
        int currentIndex = mCarousel.getCurrentItem();
        return mCarouselAdapter.getPlaylistAtIndex(currentIndex);
    }

    /**
     * The button shows the pause icon in the Play state only when the shown page is the playing
     * playlist and the player last reported playing. A playlist whose tracks are partly saved then
     * overrides this to Buffering. After that the background, texts and follow state are refreshed
     * for the page.
     */
    private void updateCurrentPlaylist() {
            if ((getCurrentPlaylist().equals(currentPlayingPlaylist)) &&
                    (mPlayStatus != null && mPlayStatus.playing)) {
                mPlay.forceSetButtonPausedIcon();
                mPlay.setCurrentState(PlayButton.PlayButtonState.PLPlayButtonStatePlay);
            } else {
                mPlay.forceSetButtonPlayIcon();
                mPlay.setCurrentState(PlayButton.PlayButtonState.PLPlayButtonStatePaused);
            }

        int currentIndex = mCarousel.getCurrentItem();
        SMPPlaylistData currentPlaylist = getCurrentPlaylist();
        if (currentPlaylist != null) {
            // A positive count with loadFinished still false means
            // startLoadTracksInPlaylistAndPlay is partway through saving tracks.
            if(currentPlaylist.loaded_tracks > 0 && !currentPlaylist.loadFinished) {
                mPlay.setCurrentState(PlayButton.PlayButtonState.PLPlayButtonStateBuffering);
            }

            mBackgroundImage.setImageBitmap(mCarouselAdapter.getBackgroundForIndex(currentIndex));
            updateInformationForPlaylist(currentPlaylist);

            checkIfSubscribed(currentIndex);
        }
    }
    /**
     * Builds "title by artist", so title "X" with artist "Y" shows "X by Y". The artist "Unknown
     * artist" drops the suffix, a null title shows a single space, and a null track clears the
     * line.
     */
    private void updateSongTitle(SMPTrackData trackData) {
        if(trackData != null) {
            String artistSuffix;
            if (trackData.artist.equals("Unknown artist")) {
                artistSuffix = "";
            } else {
                artistSuffix = " by " + trackData.artist;
            }
            if (trackData.title != null) {
                mSongTitle.setText(trackData.title + artistSuffix);
            } else {
                mSongTitle.setText(" ");
            }
        } else {
            mSongTitle.setText("");
        }
    }

    /**
     * Resets the load counters and requests one page of at most 100 tracks starting at offset 0.
     * Each track is saved and counted, and the playlist is marked finished afterwards. Tracks
     * beyond the first 100 are not requested.
     */
    private void startLoadTracksInPlaylistAndPlay(final SMPPlaylistData playlistData) {
        if (playlistData != null) {
            playlistData.loadFinished = false;
            playlistData.loaded_tracks = 0;
            if (playlistData.equals(currentPlayingPlaylist)) {
                // Buffering is shown only when this playlist is the one chosen for playback, so
                // loading a different page leaves the button alone.
                mPlay.setCurrentState(PlayButton.PlayButtonState.PLPlayButtonStateBuffering);
            }
            Map<String, Object> map = new HashMap<>();
            map.put("offset", 0);
            map.put("limit", 100);

            mSpotifyService.getPlaylistTracks(playlistData.getPlaylistUser(), playlistData.getPlaylistTrackId(), map, new Callback<Pager<PlaylistTrack>>() {
                @Override
                public void success(Pager<PlaylistTrack> playlistTrackPager, Response response) {
                    List<PlaylistTrack> pTracks = playlistTrackPager.items;
                    for (int i = 0; i < pTracks.size(); i++) {
                        Track tData = pTracks.get(i).track;
                        SMPTrackData smpTrackData = new SMPTrackData();
                        smpTrackData.title = tData.name;
                        // Only the first artist is kept. A track with no artists leaves artist at
                        // whatever SMPTrackData starts with.
                        if (tData.artists.size() > 0) {
                            smpTrackData.artist = tData.artists.get(0).name;
                        }
                        smpTrackData.spotifyUri = tData.uri;
                        // The API's long duration is narrowed to int milliseconds.
                        smpTrackData.length = (int) tData.duration_ms;
                        smpTrackData.playlist = playlistData;
                        smpTrackData.save();
                        playlistData.loaded_tracks++;
                    }

                    playlistData.loadFinished = true;
                    playlistData.save();
                    // Reloads the tracks from storage after saving, so the list that
                    // getTracksLoaded returns reflects the new rows.
                    playlistData.mLoadedTracks = playlistData.getTracks();
                    // Plays only if this playlist is still the one chosen for playback when the
                    // response arrives, on a screen still open. A failed load leaves loadFinished
                    // false and plays nothing.
                    if (playlistData.equals(currentPlayingPlaylist) && getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                playTrack();
                            }
                        });
                    }

                }

                @Override
                public void failure(RetrofitError error) {
                    // Leaves Buffering, so that play can be tapped again.
                    if (playlistData.equals(currentPlayingPlaylist)) {
                        mPlay.setCurrentState(PlayButton.PlayButtonState.PLPlayButtonStatePaused);
                    }
                }
            });

        }
    }



    /**
     * Starts the followed-playlist fetch from offset 0 by emptying the collected URIs.
     */
    private void getSubscribedPlaylists() {
        if (mSubscribedUris == null) {
            mSubscribedUris = new ArrayList<>();
        }

        mSubscribedUris.clear();

        getNextSubscribedPlaylists();
    }

    /**
     * Fetches followed playlists 50 at a time, using the number already collected as the offset.
     * With a total of 120, the requests use offsets 0, 50 and 100 and collect 50, 100 and then 120
     * URIs. At 120 the count equals the total, the chain stops and the button is updated.
     */
    private void getNextSubscribedPlaylists() {
        // Before getting subscribed playlists, should show Loading mode
        mSubscribe.setCurrentState(SubscribeButton.SubscriptionState.PLSubscriptionStateLoading);

        Map<String, Object> options = new HashMap<>();
        options.put("offset", mSubscribedUris.size());
        options.put("limit", 50);
        mSpotifyService.getMyPlaylists(options, new Callback<Pager<PlaylistSimple>>() {
            @Override
            public void success(Pager<PlaylistSimple> playlistSimplePager, Response response) {
                // Got a part or whole list of subscribed playlists
                List<PlaylistSimple> playlists = playlistSimplePager.items;
                List<String> tempUris = new ArrayList<>();
                for (int i = 0; i < playlists.size(); i++) {
                    PlaylistSimple plSimple = playlists.get(i);
                    tempUris.add(plSimple.uri);
                }

                mSubscribedUris.addAll(tempUris);
                // Paging ends only when the count equals the reported total exactly. Each further
                // page is requested from inside the previous page's callback.
                if (playlistSimplePager.total == mSubscribedUris.size()) {
                    if (mCarousel != null) {
                        checkIfSubscribed(mCarousel.getCurrentItem());
                    }
                } else {
                    getNextSubscribedPlaylists();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the button is set from whatever URIs were collected so far, which
                // takes it out of Loading.
                if (mCarousel != null) {
                    checkIfSubscribed(mCarousel.getCurrentItem());
                }
            }
        });
    }


    // Follow

    private void toggleSubscribe() {
        // Ignored while the button shows Loading, so a second tap cannot send a duplicate request.
        // Follow or unfollow is chosen from the cached URI list. A successful call refetches that
        // list, and the refetch ends with checkIfSubscribed setting the button.
        if (checkNetworkAvailable()) {
            if (isSpotifyLoggedIn()) {
                if (mSubscribe.getCurrentState() != SubscribeButton.SubscriptionState.PLSubscriptionStateLoading) {
                    int index = mCarousel.getCurrentItem();
                    final SMPPlaylistData playlist = mCarouselAdapter.getPlaylistAtIndex(index);
                    mSubscribe.setCurrentState(SubscribeButton.SubscriptionState.PLSubscriptionStateLoading);
                    if (mSubscribedUris.contains(playlist.spotifyUri)) {
                        mSpotifyService.unfollowPlaylist(playlist.getPlaylistUser(), playlist.getPlaylistTrackId(), new Callback<Result>() {

                            @Override
                            public void success(Result result, Response response) {
                                // An answer that comes after the screen closed is dropped.
                                if (getActivity() == null) return;
                                // The string resource's _X_ marker is replaced with the playlist
                                // title.
                                String text = getActivity().getString(R.string.unsubscribed).replace("_X_", playlist.title);
                                Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
                                getSubscribedPlaylists();
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                if (getActivity() == null) return;
                                String text = getActivity().getString(R.string.unsubscribe_failed).replace("_X_", playlist.title);
                                Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
                                // Back out of Loading, to the state the followed list gives.
                                checkIfSubscribed(mCarousel.getCurrentItem());
                            }
                        });
                    } else {
                        mSpotifyService.followPlaylist(playlist.getPlaylistUser(), playlist.getPlaylistTrackId(), new Callback<Result>() {
                            @Override
                            public void success(Result result, Response response) {
                                if (getActivity() == null) return;
                                String text = getActivity().getString(R.string.subscribed).replace("_X_", playlist.title);
                                Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
                                getSubscribedPlaylists();
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                if (getActivity() == null) return;
                                String text = getActivity().getString(R.string.subscribe_failed).replace("_X_", playlist.title);
                                Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
                                checkIfSubscribed(mCarousel.getCurrentItem());
                            }
                        });
                    }
                }
            }
        }
    }

    // State
    public void forcePause() {
        // Works as a toggle: it pauses when the last reported state was playing, and resumes
        // otherwise. Before any player state has arrived it leaves the player alone, but it
        // removes the notification in every logged-in case.
        if (isSpotifyLoggedIn()) {
            if (mPlayStatus != null) {
                if (mPlayStatus.playing) {
                    mPlayer.pause();
                } else {
                    mPlayer.resume();
                }

            }

            removeNotification();
        }
    }

    /**
     * Plays the shown page. If that page differs from the playing playlist, it becomes the playing
     * one and the ring is reset. Tracks not yet loaded are fetched first, and playback then starts
     * from the load callback. Otherwise the same playlist resumes where it paused, and a different
     * one starts fresh through playTrack.
     */
    private void forcePlay() {
        SMPPlaylistData playlist = getCurrentPlaylist();

        if (playlist != null) {
            boolean itsNewPlaylist = false;


            if (currentPlayingPlaylist == null || !(getCurrentPlaylist().equals(currentPlayingPlaylist))) {
                currentPlayingPlaylist = getCurrentPlaylist();
                mProgress.setProgress(0);
                itsNewPlaylist = true;
            }


            // A null or empty loaded-track list both mean the tracks have to be fetched before
            // playing.
            if (currentPlayingPlaylist.getTracksLoaded() == null || currentPlayingPlaylist.getTracksLoaded().size() == 0) {
                startLoadTracksInPlaylistAndPlay(getCurrentPlaylist());
            } else {
                if (!itsNewPlaylist) {
                    mPlayer.resume();
                    mPlay.setCurrentState(PlayButton.PlayButtonState.PLPlayButtonStatePlay);
                } else {
                    playTrack();
                }
            }
        }
    }

    /**
     * Runs the checker once right away on the calling thread, and from then on it reposts itself
     * every second. The Handler binds to the looper of the thread that first calls this.
     */
    void startRepeatingTask() {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        mProgressChecker.run();
    }

    /**
     * removeCallbacks drops every pending post of the checker, which ends the self-reposting
     * chain.
     */
    void stopRepeatingTask() {

        if (mHandler != null) {
            mHandler.removeCallbacks(mProgressChecker);
        }
    }

    private void playTrack() {

        // Plays the playlist chosen for playback, which may no longer be the page shown when its
        // tracks arrive.
        mPlayer.play(currentPlayingPlaylist.spotifyUri);
        // The Play state is set at once, before the player reports its own PLAY event.
        mPlay.setCurrentState(PlayButton.PlayButtonState.PLPlayButtonStatePlay);
    }

    /**
     * Past 1 percent of the track, a tap restarts it; at 1 percent or less it skips back. At 30
     * percent it seeks to 0, while at 1 or 0 percent it goes to the previous track.
     */
    private void playPrevious() {
        if (checkNetworkAvailable()) {
            if (isSpotifyLoggedIn()) {
                if (mProgress.getProgress() > 1) {
                    mProgress.setProgress(0);
                    mPlayer.seekToPosition(0);
                } else {
                    mPlayer.skipToPrevious();
                }
            }
        }
    }

    private void playNext() {
        if (checkNetworkAvailable()) {
            if (isSpotifyLoggedIn()) {
                // The ring is cleared ahead of the skip; the poll fills it again once the next
                // track plays.
                mProgress.setProgress(0);
                mPlayer.skipToNext();
            }
        }
    }

    /**
     * Shows its own short toast when there is no connection, so callers need not report that case
     * themselves.
     */
    private boolean checkNetworkAvailable() {
        boolean result = true;
        if (!Utils.isNetworkConnected(getActivity())) {
            result = false;
            Toast.makeText(getActivity(), "No network connection", Toast.LENGTH_SHORT).show();
        }
        return result;
    }
    // Carousel
    private void setUpCarousel() {
        // Each page is laid out as wide as the pager, and the negative page margin pulls the
        // neighbours in so their covers show at the sides. With a width of 1080 and a cover of
        // 600, the margin is -480 and iconMargin is 240. A 100-wide share button then gets a left
        // margin of 240 - 20 = 220.
        mCarouselAdapter = new CarouselAdapter(getActivity(), this, RATIO_SCALE);
        mCarousel = (ViewPager) mView.findViewById(R.id.player_carousel);
        mCarousel.setAdapter(mCarouselAdapter);
        mCarousel.setOnPageChangeListener(this);
        // Keeps up to three pages on each side alive, so getViewAtIndex can find the neighbours it
        // scales.
        mCarousel.setOffscreenPageLimit(3);
        // Turning off clipping lets neighbours drawn outside the pager's bounds and padding stay
        // visible.
        mCarousel.setClipChildren(false);
        mCarousel.setClipToPadding(false);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int coverSize = getResources().getDimensionPixelSize(R.dimen.cover_size);

        // max margin is the screen width minus the cover size,
        // half of it places the side buttons
        int maxMargin = (metrics.widthPixels - coverSize);
        int iconMargin = (metrics.widthPixels - coverSize) / 2;

        mCarousel.setPageMargin(-maxMargin);
        ViewGroup.MarginLayoutParams shareParams = (ViewGroup.MarginLayoutParams) mShare.getLayoutParams();
        shareParams.leftMargin = iconMargin - (int)(shareParams.width * 0.2);
        ViewGroup.MarginLayoutParams subscribeParams = (ViewGroup.MarginLayoutParams) mSubscribe.getLayoutParams();
        subscribeParams.rightMargin = iconMargin - (int)(subscribeParams.width * 0.2);

    }

    /**
     * A page whose view has not been created yet comes back null and is skipped.
     */
    private void scaleCarouselPageAtIndex(int index, float scale) {
        View view = mCarouselAdapter.getViewAtIndex(mCarousel, index);
        if (view != null) {
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }

    //update UI for playlist
    private void updateInformationForPlaylist(SMPPlaylistData playlistData) {
        // Html.fromHtml turns markup and entities into plain text, so "Rock &amp; Roll" shows as
        // "Rock & Roll". A missing title or description shows a fixed resource string instead.
        showPlaylistDetails(true);
        if (playlistData.title != null) {
            mPlaylistTitle.setText(Html.fromHtml(playlistData.title).toString());
        } else {
            mPlaylistTitle.setText(R.string.playlist_title_not_available);
        }
        if (playlistData.description != null) {
            mDescription.setText(Html.fromHtml(playlistData.description).toString());
        } else {
            mDescription.setText(R.string.playlist_description_not_available);
        }
    }

    /**
     * Uses alpha only, so the text views keep their place in the layout while hidden.
     */
    private void showPlaylistDetails(boolean show) {
        mPlaylistTitle.setAlpha(show ? 1.0f : 0);
        mSongTitle.setAlpha(show ? 1.0f : 0);
        mDescription.setAlpha(show ? 1.0f : 0);
    }

    /**
     * Returns true when a session exists. Otherwise it asks MainActivity to log in and returns
     * false so the caller drops its action.
     */
    private boolean showLoginIfNeeded() {
        boolean result = true;
        if (!(isSpotifyLoggedIn())) {
            result = false;
            if (getActivity() != null) {
                MainActivity parentActivity = (MainActivity) getActivity();
                parentActivity.login();
            }
        }
        return result;
    }

    private void showSharing() {
        // Collects share intents for up to four target apps. Utils.getShareIntent may return null
        // for any of them, and those are dropped. The first intent becomes the chooser's main
        // target and the rest are passed as EXTRA_INITIAL_INTENTS.
        List<Intent> targetedShareIntents = new ArrayList<Intent>();
        SMPPlaylistData data = mCarouselAdapter.getPlaylistAtIndex(mCarousel.getCurrentItem());
        if (data != null) {
            String title = "#NowPlaying - " + data.title + " " + data.smpUri;
            Intent share = Utils.getShareIntent(getActivity(), "com.facebook", null, data.smpUri);
            if (share != null) {
                targetedShareIntents.add(share);
            }
            share = Utils.getShareIntent(getActivity(), "com.twitter", null, title);
            if (share != null) {
                targetedShareIntents.add(share);
            }
            title = "NowPlaying - " + data.title + " on Playlists.net " + data.smpUri;
            share = Utils.getShareIntent(getActivity(), "gmail", "Playlist a Day", title);
            if (share != null) {
                targetedShareIntents.add(share);
            }
            title = "NowPlaying - " + data.title + " on Playlist a Day " + data.smpUri;
            share = Utils.getShareIntent(getActivity(), "apps.plus", "Playlist a Day", title);
            if (share != null) {
                targetedShareIntents.add(share);
            }

            // With none of the apps installed there is nothing to offer.
            if (targetedShareIntents.isEmpty()) {
                return;
            }
            Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Share playlist to...");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));

            startActivity(chooserIntent);
        }
    }

    private void showPlaybackStopped() {
        // The button listener is empty, so Ok only dismisses the dialog.
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.playback_stopped).setPositiveButton("Ok", dialogClickListener).show();
    }

    /**
     * Sets the follow button from the cached URIs for the given page. While the list is null, or
     * the page has no playlist or URI, the button keeps its current state, including Loading.
     */
    private void checkIfSubscribed(int index) {
        if (mSubscribedUris != null) {
            SMPPlaylistData data = mCarouselAdapter.getPlaylistAtIndex(index);
            if (data != null && data.spotifyUri != null) {
                if (mSubscribedUris.contains(data.spotifyUri)) {
                    mSubscribe.setCurrentState(SubscribeButton.SubscriptionState.PLSubscriptionStateSubscribed);

                } else {
                    mSubscribe.setCurrentState(SubscribeButton.SubscriptionState.PLSubscriptionStateUnSubscribed);
                }
            }
        }
    }

    /**
     * Last PlayerState reported to onPlaybackEvent, null until the first event. forcePause,
     * seeking and updateCurrentPlaylist read it.
     */
    PlayerState mPlayStatus =null;
    @Override
    public void onPlaybackEvent(EventType eventType, PlayerState playerState) {

        // TRACK_CHANGED looks up the new track among the playing playlist's loaded tracks to
        // update the title and the notification. PLAY changes the button only when the shown page
        // is the playing playlist. TRACK_START and TRACK_END start and stop the progress poll.
        // mPlayStatus is stored last, so while a branch runs it still holds the previous state.
        if(eventType == EventType.TRACK_CHANGED) {
            List<SMPTrackData> tracks = currentPlayingPlaylist.getTracksLoaded();
            if(tracks != null) {
                SMPTrackData currentTrack = null;
                for(int i = 0; i < tracks.size(); i++) {
                    // Linear search with an exact string match on the track URI. A track not among
                    // the loaded ones leaves the title and notification unchanged.
                    if (tracks.get(i).spotifyUri.contentEquals(playerState.trackUri)) {
                        currentTrack = tracks.get(i);
                        break;
                    }
                }

                if(currentTrack!= null) {
                    updateSongTitle(currentTrack);
                    updateNotification(currentTrack.title, currentPlayingPlaylist.title, null);
                }

            }

        } else if (eventType == EventType.PAUSE) {
            mPlay.setCurrentState(PlayButton.PlayButtonState.PLPlayButtonStatePaused);
        } else if (eventType == EventType.PLAY) {
            if (getCurrentPlaylist().equals(currentPlayingPlaylist)) {
                mPlay.setCurrentState(PlayButton.PlayButtonState.PLPlayButtonStatePlay);
            }
        }  else if (eventType == EventType.AUDIO_FLUSH) {
            // Do Nothing
        } else if (eventType == EventType.TRACK_START) {
            startRepeatingTask();
        } else if (eventType == EventType.TRACK_END) {
            stopRepeatingTask();
        }
        Log.v("PlaybackEvent", "EventType=" + eventType.toString());
        mPlayStatus = playerState;
    }

    /**
     * Playback errors are ignored and leave the UI as it is.
     */
    @Override
    public void onPlaybackError(ErrorType errorType, String s) {

    }

    private int getNotificationIcon() {
        return R.drawable.notification;
    }

    /**
     * Posts or replaces the single notification with the track and playlist names. A tap reopens
     * MainActivity, with CLEAR_TOP and SINGLE_TOP bringing an existing instance forward instead of
     * stacking a new one. FLAG_UPDATE_CURRENT updates an existing PendingIntent in place.
     * mNotificationManager is only set in onStart, so this must run after onStart.
     */
    public void updateNotification(String trackName, String playlistName, Bitmap albumCover) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getActivity())
                .setSmallIcon(getNotificationIcon())
                .setContentTitle(trackName)
                .setContentText(playlistName);
        Intent resultIntent = new Intent(getActivity(), MainActivity.class);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent resultPendingIntent = PendingIntent.getActivity(getActivity(), NOTIFICATION, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(resultPendingIntent);
        mNotificationManager.notify(NOTIFICATION, builder.build());
    }

    public void removeNotification() {
        // Cancels by the same id that updateNotification posts with. mNotificationManager must
        // already be set by onStart.
        mNotificationManager.cancel(NOTIFICATION);
    }
}
