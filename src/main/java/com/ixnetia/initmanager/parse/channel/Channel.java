package com.ixnetia.initmanager.parse.channel;

import android.app.Activity;

import java.util.HashMap;

/**
 * A channel plug-in. The channel is set up as soon as it is created.
 */
public abstract class Channel {

    public Channel() {
        // This runs before the subclass's field initializers. Fields that initChannel sets can be
        // overwritten afterwards by those initializers.
        initChannel();
    }

    protected abstract void initChannel();

    public abstract String getChannelID();

    public abstract void init(Activity activity, HashMap<String, Object> params);
}
