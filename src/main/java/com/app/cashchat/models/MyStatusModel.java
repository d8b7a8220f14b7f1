package com.app.cashchat.models;

/**
 * A status as DBHandler.getMyStatusList reads it: its id, picture or video URL, time (ms), type
 * ("2" for a video) and whether this device has seen it.
 */
public class MyStatusModel {

    private final String id, img, time, view_type;
    private final boolean checked;

    /**
     * time is milliseconds as text and needs parsing to sort. view_type is "2" for a video.
     * checked records whether this device has seen the status.
     */
    public MyStatusModel(String id, String img, String time, String view_type, boolean checked) {
        this.id = id;
        this.img = img;
        this.time = time;
        this.view_type = view_type;
        this.checked = checked;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getTime() {
        return time;
    }

    public String getView_type() {
        return view_type;
    }

    public boolean isChecked() {
        return checked;
    }
}
