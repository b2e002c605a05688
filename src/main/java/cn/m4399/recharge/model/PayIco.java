/*
 * Describes one payment icon built from a channel's JSON and can absorb further channels through
 * merge. Channel ids, allowed amounts and shutdown messages build up across merges. isAllClosed
 * asks PayTypeLoader for each channel's PayTypeItem to decide whether the icon as a whole is
 * unusable.
 */
package cn.m4399.recharge.model;

import cn.m4399.recharge.config.PayCodes;
import cn.m4399.recharge.config.PayTypeLoader;
import cn.m4399.recharge.config.SdkEnvironment;
import cn.m4399.recharge.util.ResUtils;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class PayIco {

    public String name;
    private int rank;

    public boolean preferred;

    public Set<Integer> channelIds;
    public boolean visible;

    private String handMoney;
    public String allowMoney;

    private String icoFileName;
    public String icoUrl;

    private String startTime;
    private String endTime;
    public String shutdownMsg;

    public PayIco(int channelId, JSONObject json) {
        name = json.optString("sdk_name");
        rank = json.optInt("sdk_rank");
        channelIds = new HashSet<Integer>();
        channelIds.add(channelId);

        visible = true;
        // Channels in smsCodes are hidden when the operator code is -1.
        if (PayCodes.smsCodes.contains(channelId) && SdkEnvironment.getOperatorCode() == -1) {
            visible = false;
        }

        icoUrl = json.optString("ico_url");
        // With no '/' in the URL, lastIndexOf gives -1, so the whole URL becomes the file name.
        icoFileName = icoUrl.substring(icoUrl.lastIndexOf('/') + 1);

        handMoney = json.optString("sdk_hand_money");
        allowMoney = json.optString("sdk_allow_money");

        if (!json.isNull("shutdown")) {
            shutdownMsg = json.optString("shutdown");
        } else {
            // Without a "shutdown" value, the message is a resource template filled with the
            // channel's "name".
            shutdownMsg = String.format(ResUtils.getString("m4399_rec_mt_title"), json.optString("name"));
        }

        startTime = json.optString("starttime");
        endTime = json.optString("endtime");

        // Preferred marks SMS channels and the default channel.
        preferred = PayCodes.smsCodes.contains(channelId) || PayCodes.defaultCode == channelId;
    }

    /**
     * Reports closed only when every channel that has a PayTypeItem is closed, as judged by
     * PayTypeItem.isClosed. Ids with no item are skipped, so an icon whose ids have no items
     * counts as closed.
     */
    public boolean isAllClosed() {
        boolean closed = true;

        for (Integer id : channelIds) {
            PayTypeItem pt = PayTypeLoader.getPayType(id);
            if (pt != null) {
                closed = closed && (pt.isClosed());
            }
        }

        return closed;
    }

    /**
     * Amount rules are joined with "," and messages with a newline; a repeated channel id leaves
     * the set unchanged but still extends both strings.
     */
    public void merge(int channelId, String allow, String shutdownMsg) {
        this.allowMoney = this.allowMoney + "," + allow;
        this.shutdownMsg = this.shutdownMsg + "\n" + shutdownMsg;
        channelIds.add(channelId);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public String toString() {
        return "PayIco: [" + name + ", " + rank + ", " + channelIds.toString() + ", " +
                visible + ", " + handMoney + ", " + allowMoney + ", " + icoFileName + ", " +
                icoUrl + ", " + startTime + ", " + endTime + ", " + shutdownMsg + "]";
    }
}
