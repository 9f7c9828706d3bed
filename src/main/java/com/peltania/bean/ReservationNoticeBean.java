/*
 * Serializable holder for four time-related strings: two booking times, a booking notice and a
 * delivery time, set and read with no parsing or checks.
 */
package com.peltania.bean;

import java.io.Serializable;

/**
 * Package: com.peltania.bean
 * FileName: ReservationNoticeBean
 **/
public class ReservationNoticeBean implements Serializable{
    /**
     * Both booking times are plain text; nothing here orders book_time_one before book_time_two or
     * checks their format.
     */
    private String book_time_one;
    private String book_time_two;
    private String book_time_notice;
    private String delivery_time;

    @Override
    public String toString() {
        // Quotes every field, so an unset field prints as book_time_one='null', which looks the
        // same as the literal text null.
        return "ReservationNoticeBean{" +
                "book_time_one='" + book_time_one + '\'' +
                ", book_time_two='" + book_time_two + '\'' +
                ", book_time_notice='" + book_time_notice + '\'' +
                ", delivery_time='" + delivery_time + '\'' +
                '}';
    }

    public String getBook_time_one() {
        return book_time_one;
    }

    public void setBook_time_one(String book_time_one) {
        this.book_time_one = book_time_one;
    }

    public String getBook_time_two() {
        return book_time_two;
    }

    public void setBook_time_two(String book_time_two) {
        this.book_time_two = book_time_two;
    }

    public String getBook_time_notice() {
        return book_time_notice;
    }

    public void setBook_time_notice(String book_time_notice) {
        this.book_time_notice = book_time_notice;
    }

    public String getDelivery_time() {
        return delivery_time;
    }

    public void setDelivery_time(String delivery_time) {
        this.delivery_time = delivery_time;
    }
}
