// Stand-in for ijkplayer's IjkMediaPlayer (not served; a native decoder and renderer): no native
// libraries, nothing decoded or drawn. It keeps the URL it is given and goes prepared (on the main
// looper, as the real player reports it), playing, paused and released as its video view drives it.
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;

public class IjkMediaPlayer implements IMediaPlayer {
    private String dataSource;
    private boolean prepared;
    private boolean startWhenPrepared;
    private boolean playing;
    private boolean released;

    /** The real player loads its native libraries here (the callers pass no loader); there are none. */
    public static void loadLibrariesOnce(Object libLoader) {
    }

    /** The real player starts the native profiler of the named library; there is none. */
    public static void native_profileBegin(String libName) {
    }

    public void setDataSource(String path) {
        dataSource = path;
    }

    /** Reports prepared on the main looper, then plays if start() came first. */
    public void prepareAsync() {
        if (dataSource == null) {
            throw new IllegalStateException("no data source");
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (released) {
                return;
            }
            prepared = true;
            playing = startWhenPrepared;
        });
    }

    public void start() {
        startWhenPrepared = true;
        playing = prepared && !released;
    }

    public void pause() {
        startWhenPrepared = false;
        playing = false;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public String getDataSource() {
        return dataSource;
    }

    @Override
    public void release() {
        released = true;
        playing = false;
    }
}
