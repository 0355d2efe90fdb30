// Stand-in for tv.danmaku.ijk.media.player.IMediaPlayer (ijkplayer, not served): the player
// interface with the one member the compiled code calls, release() in BaseVideoService.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {
    /** Frees the player and what it holds; the player is not used afterwards. */
    void release();
}
