// Stand-in for ijkplayer's IjkVideoView (the player module is not served; a renderer): a view that
// draws nothing. setVideoURI opens a new IjkMediaPlayer stand-in on the URL; start, pause and
// resume drive it as the callers expect; getMediaPlayer hands it over (BaseVideoService releases it).
package tv.danmaku.ijk.media.widget.media;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkVideoView extends FrameLayout {
    private IjkMediaPlayer player;
    private AndroidMediaController controller;
    private boolean wantPlaying;

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaController(AndroidMediaController controller) {
        this.controller = controller;
    }

    /** A new URL replaces the current player by a fresh one prepared on that URL. */
    public void setVideoURI(Uri uri) {
        if (player != null) {
            player.release();
        }
        player = new IjkMediaPlayer();
        player.setDataSource(uri.toString());
        player.prepareAsync();
        if (wantPlaying) {
            player.start();
        }
    }

    public void start() {
        wantPlaying = true;
        if (player != null) {
            player.start();
        }
    }

    public void pause() {
        wantPlaying = false;
        if (player != null) {
            player.pause();
        }
    }

    /** Back from pause: playing again only if it was playing (wanted) before. */
    public void resume() {
        if (player != null && wantPlaying) {
            player.start();
        }
    }

    /** The current player, or null before any URL was set. */
    public IMediaPlayer getMediaPlayer() {
        return player;
    }
}
