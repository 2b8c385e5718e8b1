package toutiao.yiimuu.appone.ad3;

import java.io.Serializable;

/**
 * A news channel tab. The server sends the list (getChannel "mychannel"); the choice and order the
 * user makes in the channel editor are kept in the CHANNEL_ENTITY table (ChannelEntityDao).
 */
public class ChannelEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long pcid;
    private String cateName;
    private String remark;
    private boolean isSelect;
    private int sortId;

    public ChannelEntity(Long pcid, String cateName, String remark, boolean isSelect, int sortId) {
        this.pcid = pcid;
        this.cateName = cateName;
        this.remark = remark;
        this.isSelect = isSelect;
        this.sortId = sortId;
    }

    public ChannelEntity() {
    }

    public Long getPcid() {
        return this.pcid;
    }

    public void setPcid(Long pcid) {
        this.pcid = pcid;
    }

    public String getCateName() {
        return this.cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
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

    public int getSortId() {
        return this.sortId;
    }

    public void setSortId(int sortId) {
        this.sortId = sortId;
    }
}
