// Stand-in for ijkplayer's AndroidMediaController (the player module is not served): the controls
// a video view is given; the stand-in video view shows no controls, so it only holds its settings.
package tv.danmaku.ijk.media.widget.media;

import android.content.Context;

public class AndroidMediaController {
    public AndroidMediaController(Context context, boolean useFastForward) {
    }
}
