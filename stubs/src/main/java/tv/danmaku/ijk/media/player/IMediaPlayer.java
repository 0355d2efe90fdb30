// Stand-in for tv.danmaku.ijk.media.player.IMediaPlayer (ijkplayer, not served): the player
// interface with the members the compiled code calls: release() in BaseVideoService, and the
// source and playing state of the player a video view holds.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {
    /** Frees the player and what it holds; the player is not used afterwards. */
    void release();

    /** The URL the player was given. */
    String getDataSource();

    boolean isPlaying();
}
