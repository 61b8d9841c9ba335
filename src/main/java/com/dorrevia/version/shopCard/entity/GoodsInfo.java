/*
 * Holds one cart line and carries it across an Intent as a Parcelable. The public constructor sets
 * every field but choosed, which starts false, and only count, prime_price and choosed can change
 * afterwards. writeToParcel and the Parcel constructor must write and read the same fields in the
 * same order. CREATOR is what Android uses on the receiving side to rebuild the lines, one at a
 * time or as an array.
 */
package com.dorrevia.version.shopCard.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One gift line of the points cart (a row of table 563). price is the unit points, prime_price
 * the points of the whole line, count the quantity. Parcelable, because the chosen lines go to
 * OrderActivity in an Intent.
 */
public class GoodsInfo implements Parcelable {

    private String id;
    private String name;
    private String desc;
    private double price;
    private double prime_price;
    private String color;
    private String size;
    private String goodsImg;
    private int count;
    private String pwd;
    private boolean choosed;

    /**
     * choosed is not a parameter, so every line built here starts unchecked.
     */
    public GoodsInfo(String id, String name, String desc, double price, double prime_price,
                     String color, String size, String goodsImg, int count, String pwd) {
        this.id = id;
        this.name = name;
        this.desc = desc;
        this.price = price;
        this.prime_price = prime_price;
        this.color = color;
        this.size = size;
        this.goodsImg = goodsImg;
        this.count = count;
        this.pwd = pwd;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, dropping or moving a
     * field on one side only shifts every later read onto the wrong value.
     */
    protected GoodsInfo(Parcel in) {
        id = in.readString();
        name = in.readString();
        desc = in.readString();
        price = in.readDouble();
        prime_price = in.readDouble();
        color = in.readString();
        size = in.readString();
        goodsImg = in.readString();
        count = in.readInt();
        pwd = in.readString();
        choosed = in.readByte() != 0;
    }

    /**
     * Android finds this field by its name CREATOR when it reads a GoodsInfo or a GoodsInfo[] back
     * out of an Intent.
     */
    public static final Creator<GoodsInfo> CREATOR = new Creator<GoodsInfo>() {
        @Override
        public GoodsInfo createFromParcel(Parcel in) {
            return new GoodsInfo(in);
        }

        @Override
        public GoodsInfo[] newArray(int size) {
            return new GoodsInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(desc);
        dest.writeDouble(price);
        dest.writeDouble(prime_price);
        dest.writeString(color);
        dest.writeString(size);
        dest.writeString(goodsImg);
        dest.writeInt(count);
        dest.writeString(pwd);
        // A boolean is written as one byte, 1 or 0, and the read side treats any nonzero byte as
        // true.
        dest.writeByte((byte) (choosed ? 1 : 0));
    }

    public String getId() {
        return id;
    }

    public String getDesc() {
        return desc;
    }

    public double getPrice() {
        return price;
    }

    public double getPrime_price() {
        return prime_price;
    }

    public void setPrime_price(double prime_price) {
        this.prime_price = prime_price;
    }

    public String getColor() {
        return color;
    }

    public String getSize() {
        return size;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public int getCount() {
        return count;
    }

    /**
     * Neither setter recomputes the other value: setting count from 2 to 3 leaves prime_price as
     * it was.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public String getPwd() {
        return pwd;
    }

    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }

    @Override
    public String toString() {
        return "GoodsInfo{id=" + id + ", desc=" + desc + ", price=" + price
                + ", prime_price=" + prime_price + ", count=" + count + ", choosed=" + choosed + "}";
    }
}
