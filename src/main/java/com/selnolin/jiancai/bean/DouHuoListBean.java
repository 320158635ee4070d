/*
 * Carries a list response, made of a status code, a message and a list of item records, across
 * Android component boundaries as a Parcel. The outer writeToParcel writes msgcode, msg and then
 * the list, and the protected Parcel constructor reads them back in exactly that order; the
 * CREATOR field hands the framework that constructor. Each DataBean item repeats the same pattern
 * for its own 23 fields, and the outer list write reaches every item's writeToParcel. Getters and
 * setters only store values and do no checking.
 */
package com.selnolin.jiancai.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Silences every compiler and lint warning in this class and its nested class, including ones
 * about field naming.
 */
@SuppressWarnings("all")
public class DouHuoListBean implements Parcelable {

    /**
     * Written and read as the first value in the parcel; moving its write or its read shifts where
     * every later value is taken from.
     */
    private String msgcode;
    private String msg;
    private List<DataBean> data;

    public String getMsgcode() {
        return msgcode;
    }

    public void setMsgcode(String msgcode) {
        this.msgcode = msgcode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors, and none of the written values are
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.msgcode);
        dest.writeString(this.msg);
        // Writes the list length and then each element tagged with its class, so the reader must
        // supply a class loader that can find DataBean.
        dest.writeList(this.data);
    }

    /**
     * Leaves all fields null, and data stays null until setData is called.
     */
    public DouHuoListBean() {
    }

    protected DouHuoListBean(Parcel in) {
        this.msgcode = in.readString();
        this.msg = in.readString();
        // A fresh list is made first because readList appends into an existing list. As a result
        // data is never null after unparcelling, even when a null list was written.
        this.data = new ArrayList<DataBean>();
        // DataBean's loader lets the framework resolve the class name stored with each element and
        // call DataBean.CREATOR.
        in.readList(this.data, DataBean.class.getClassLoader());
    }

    /**
     * The Parcel framework looks up a public static field named CREATOR to rebuild instances, so
     * renaming or removing it makes unparcelling fail.
     */
    public static final Parcelable.Creator<DouHuoListBean> CREATOR = new Parcelable.Creator<DouHuoListBean>() {
        @Override
        public DouHuoListBean createFromParcel(Parcel source) {
            return new DouHuoListBean(source);
        }

        @Override
        public DouHuoListBean[] newArray(int size) {
            return new DouHuoListBean[size];
        }
    };

    /**
     * One item record; it must itself be Parcelable because the outer list writes each element
     * through the Parcelable path.
     */
    public static class DataBean  implements Parcelable {

        private int id;
        private String uid;
        private String head;
        private String Nick;
        private String Sex;
        private String Info;
        private int proid;
        private String title;
        /**
         * Prices are doubles here and pass through the parcel as exact 8-byte values, so they need
         * no text parsing, unlike the String prices in MallInfoBean.
         */
        private double MaxPrice;
        private double MinPrice;
        private String Unit;
        private String FengMian;
        private int IsVoide;
        private String p_Fengmian;
        private String LooksCount;
        private int Praise;
        private int IsPraise;
        private int IsGuanZhu;
        private String Date;
        private int issc;
        private int CommentCount;
        /**
         * May be null, and the parcel keeps that null rather than turning it into an empty list.
         */
        private List<String> imgs;
        private int IsTop;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getHead() {
            return head;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public String getNick() {
            return Nick;
        }

        public void setNick(String Nick) {
            this.Nick = Nick;
        }

        public String getSex() {
            return Sex;
        }

        public void setSex(String Sex) {
            this.Sex = Sex;
        }

        public String getInfo() {
            return Info;
        }

        public void setInfo(String Info) {
            this.Info = Info;
        }

        public int getProid() {
            return proid;
        }

        public void setProid(int proid) {
            this.proid = proid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public double getMaxPrice() {
            return MaxPrice;
        }

        public void setMaxPrice(double MaxPrice) {
            this.MaxPrice = MaxPrice;
        }

        public double getMinPrice() {
            return MinPrice;
        }

        public void setMinPrice(double MinPrice) {
            this.MinPrice = MinPrice;
        }

        public String getUnit() {
            return Unit;
        }

        public void setUnit(String Unit) {
            this.Unit = Unit;
        }

        public String getFengMian() {
            return FengMian;
        }

        public void setFengMian(String FengMian) {
            this.FengMian = FengMian;
        }

        public int getIsVoide() {
            return IsVoide;
        }

        public void setIsVoide(int IsVoide) {
            this.IsVoide = IsVoide;
        }

        public String getP_Fengmian() {
            return p_Fengmian;
        }

        public void setP_Fengmian(String p_Fengmian) {
            this.p_Fengmian = p_Fengmian;
        }

        public String getLooksCount() {
            return LooksCount;
        }

        public void setLooksCount(String LooksCount) {
            this.LooksCount = LooksCount;
        }

        public int getPraise() {
            return Praise;
        }

        public void setPraise(int Praise) {
            this.Praise = Praise;
        }

        public int getIsPraise() {
            return IsPraise;
        }

        public void setIsPraise(int IsPraise) {
            this.IsPraise = IsPraise;
        }

        public int getIsGuanZhu() {
            return IsGuanZhu;
        }

        public void setIsGuanZhu(int IsGuanZhu) {
            this.IsGuanZhu = IsGuanZhu;
        }

        public String getDate() {
            return Date;
        }

        public void setDate(String Date) {
            this.Date = Date;
        }

        public int getIssc() {
            return issc;
        }

        public void setIssc(int issc) {
            this.issc = issc;
        }

        public int getCommentCount() {
            return CommentCount;
        }

        public void setCommentCount(int CommentCount) {
            this.CommentCount = CommentCount;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public void setImgs(List<String> imgs) {
            this.imgs = imgs;
        }

        public int getIsTop() {
            return IsTop;
        }

        public void setIsTop(int IsTop) {
            this.IsTop = IsTop;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order is the wire format: each call here pairs with the read at the same
            // position in the Parcel constructor. Adding a field means inserting both calls at the
            // same place. For example, writing a new int after id without reading it would make
            // uid read from that int's bytes.
            dest.writeInt(this.id);
            dest.writeString(this.uid);
            dest.writeString(this.head);
            dest.writeString(this.Nick);
            dest.writeString(this.Sex);
            dest.writeString(this.Info);
            dest.writeInt(this.proid);
            dest.writeString(this.title);
            dest.writeDouble(this.MaxPrice);
            dest.writeDouble(this.MinPrice);
            dest.writeString(this.Unit);
            dest.writeString(this.FengMian);
            dest.writeInt(this.IsVoide);
            dest.writeString(this.p_Fengmian);
            dest.writeString(this.LooksCount);
            dest.writeInt(this.Praise);
            dest.writeInt(this.IsPraise);
            dest.writeInt(this.IsGuanZhu);
            dest.writeString(this.Date);
            dest.writeInt(this.issc);
            dest.writeInt(this.CommentCount);
            // writeStringList records a null list as a negative length, and createStringArrayList
            // turns that back into null, so a null imgs comes back as null rather than as an empty
            // list.
            dest.writeStringList(this.imgs);
            dest.writeInt(this.IsTop);
        }

        public DataBean() {
        }

        /**
         * Protected, so outside this package only CREATOR and subclasses build from a parcel; it
         * runs once per element while the outer bean reads its list.
         */
        protected DataBean(Parcel in) {
            this.id = in.readInt();
            this.uid = in.readString();
            this.head = in.readString();
            this.Nick = in.readString();
            this.Sex = in.readString();
            this.Info = in.readString();
            this.proid = in.readInt();
            this.title = in.readString();
            this.MaxPrice = in.readDouble();
            this.MinPrice = in.readDouble();
            this.Unit = in.readString();
            this.FengMian = in.readString();
            this.IsVoide = in.readInt();
            this.p_Fengmian = in.readString();
            this.LooksCount = in.readString();
            this.Praise = in.readInt();
            this.IsPraise = in.readInt();
            this.IsGuanZhu = in.readInt();
            this.Date = in.readString();
            this.issc = in.readInt();
            this.CommentCount = in.readInt();
            this.imgs = in.createStringArrayList();
            this.IsTop = in.readInt();
        }

        /**
         * The framework uses this when reading each list element, so it must stay public, static
         * and named CREATOR.
         */
        public static final Parcelable.Creator<DataBean> CREATOR = new Parcelable.Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
