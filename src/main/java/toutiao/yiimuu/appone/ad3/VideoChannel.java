/*
 * Plain holder for one video channel: key, channel value, full and short names, remark and a
 * selection flag, each with a getter and a setter.
 */
package toutiao.yiimuu.appone.ad3;

/**
 * A video channel row of VIDEO_CHANNEL_ENTITY (VideoChannelEntityDao); pcid is the key.
 */
public class VideoChannel {

    /**
     * pcid is a primitive long, unlike the Long in ChannelEntity. An instance made with the
     * no-argument constructor therefore has pcid 0, not null.
     */
    private long pcid;
    private String channel;
    private String cateName;
    private String shortName;
    private String remark;
    /**
     * The accessors for this flag are getIsSelect and setIsSelect.
     */
    private boolean isSelect;

    public VideoChannel(long pcid, String channel, String cateName, String shortName, String remark, boolean isSelect) {
        this.pcid = pcid;
        this.channel = channel;
        this.cateName = cateName;
        this.shortName = shortName;
        this.remark = remark;
        this.isSelect = isSelect;
    }

    /**
     * Leaves every String field null and isSelect false until the setters run.
     */
    public VideoChannel() {
    }

    public long getPcid() {
        return this.pcid;
    }

    public void setPcid(long pcid) {
        this.pcid = pcid;
    }

    public String getChannel() {
        return this.channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getCateName() {
        return this.cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public String getShortName() {
        return this.shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean getIsSelect() {
        return this.isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
