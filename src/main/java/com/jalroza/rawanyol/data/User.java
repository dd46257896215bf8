/*
 * Room entity for the local user record: id, name, device, tel, hash, remoteId and deviceId are
 * stored as columns. The @Ignore fields (developer flag, account state, VIP expiry, free counts
 * and a message) are kept only in memory and are refreshed from another User through
 * setVipAndState. The remaining methods build display strings: two reversed-digit ID codes, a
 * combined label, a second encoding of remoteId, and a static helper that groups digits with a
 * separator.
 */
package com.jalroza.rawanyol.data;

import android.text.TextUtils;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.Date;

@Entity
public class User {

    @PrimaryKey
    public int id;
    public String name;
    public String device;
    public String tel;
    public int hash;
    public int remoteId;

    @Ignore
    public int isDev;
    @Ignore
    public int state;
    @Ignore
    public String vipUntil;
    @Ignore
    public int freeNaviCount;
    @Ignore
    public int freeDzg;
    @Ignore
    public String noDzgMsg;

    public int deviceId;

    @Override
    public String toString() {
        return "User{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", device='" + device + '\'' +
                ", tel='" + tel + '\'' +
                ", hash=" + hash +
                ", remoteId=" + remoteId +
                ", isDev=" + isDev +
                ", state=" + state +
                ", vipUntil=" + vipUntil +
                ", freeNaviCount=" + freeNaviCount +
                ", freeDzg=" + freeDzg +
                ", noDzgMsg=" + noDzgMsg +
                '}';
    }

    public boolean isDeveloper(){
        // Any positive isDev counts as a developer; 0 and negatives do not.
        return isDev > 0;
    }

    public boolean isStateValid(){
        return state == 1;
    }

    public void setVipAndState(User user){
        state = user.state;
        isDev = user.isDev;
        freeNaviCount = user.freeNaviCount;
        freeDzg = user.freeDzg;
        noDzgMsg = user.noDzgMsg;
        Date vipDate = Util.parseDate(user.vipUntil);
        // vipUntil is cleared first and set back only when parseDate yields a date that is now or
        // later, so an expired value leaves it null.
        vipUntil = null;
        if(null != vipDate && new Date().compareTo(vipDate) <= 0){
            vipUntil = user.vipUntil;
        }
    }

    public String getRid(){
        String str = String.valueOf(remoteId);
        // Digits are reversed and 9 minus the last digit is appended: remoteId 123 gives R3216.
        return "R" + TextUtils.getReverse(str, 0, str.length()) + (9 - (remoteId % 10));
    }

    public String getDid(){
        String str = String.valueOf(deviceId);
        // Same scheme for deviceId: 45 gives D544.
        return "D" + TextUtils.getReverse(str, 0, str.length()) + (9 - (deviceId % 10));
    }

    public String getFullIdString(){
        return "ID: " + getRid() + " (" + getDid() + ")";
    }

    public String getRidEnc(){
        if(remoteId >= 1000000){
            // Ids of 1000000 and above are multiplied by 10 before the 9-minus-last-digit suffix:
            // 1234567 gives R123456702.
            return "R" + (remoteId * 10) + (9 - (remoteId % 10));
        }else{
            // Smaller ids split into the part above the low five digits and those five digits, the
            // latter turned into 391391 minus three times their value: 250000 gives R02241391.
            int rs = remoteId % 100000;
            return "R0" + ((remoteId - rs) / 100000) + (391391 - rs * 3);
        }
    }

    // insert separator such as ',' into long numbers
    public static String sep(String longStr, String delimeter){
        if(TextUtils.isEmpty(delimeter)) return longStr;
        int len = longStr.length();
        // The leading group takes len % 3 digits, then full groups of three follow, each preceded
        // by the delimiter unless nothing comes before it: "1234567" gives "1,234,567" and
        // "123456" gives "123,456".
        int firstLen = len % 3;
        int groupCount = (len - firstLen) / 3;
        StringBuilder sb = new StringBuilder();
        if(firstLen > 0) sb.append(longStr.substring(0, firstLen));
        for(int i=0; i < groupCount; i++){
            if(i > 0 || firstLen > 0){
                sb.append(delimeter);
            }
            sb.append(longStr.substring(firstLen + i * 3, firstLen + i * 3 + 3));
        }
        return sb.toString();
    }

}
