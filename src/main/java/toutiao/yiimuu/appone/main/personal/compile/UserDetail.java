/*
 * Holds a user's profile fields as plain serializable values. Two nested holders keep the parts of
 * a birthday and of a location, and neither can be changed after it is built. The profile stores
 * birthday, location and hobby as JSON text rather than as objects, so each reader must parse them
 * itself. InterestDialog does this for hobby, turning it into the list of strings whose boxes
 * start ticked.
 */
package toutiao.yiimuu.appone.main.personal.compile;

import java.io.Serializable;

/**
 * 用户资料(getUserDetail)；birthday、location 为 BirthdayInfo、LocationInfo 的 JSON，hobby 为字符串数组的 JSON
 */
public class UserDetail implements Serializable {
    private String headimg;
    private String nick;
    /**
     * Boxed, so an absent value stays null instead of reading as 0, and callers must check before
     * unboxing.
     */
    private Integer gender;
    private String birthday;
    private String location;
    /**
     * InterestDialog reads a null or empty value as no hobbies chosen, so no box starts checked.
     */
    private String hobby;

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getHobby() {
        return hobby;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    /**
     * Has no setters, so its values are fixed at construction, and all three parts stay as text in
     * whatever form they were given.
     */
    public static class BirthdayInfo implements Serializable {
        private String year;
        private String month;
        private String day;

        public BirthdayInfo(String year, String month, String day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        public String getYear() {
            return year;
        }

        public String getMonth() {
            return month;
        }

        public String getDay() {
            return day;
        }
    }

    public static class LocationInfo implements Serializable {
        private String province;
        private String city;
        private String district;

        public LocationInfo(String province, String city, String district) {
            this.province = province;
            this.city = city;
            this.district = district;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getDistrict() {
            return district;
        }
    }
}
