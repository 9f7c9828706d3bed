/*
 * Holds one record with many optional text fields about orders, dishes, cars, articles and routes,
 * plus two lists of nested entries. Every field is set and read through its own plain accessor
 * with no checks, so any mix of fields may be filled while the rest stay null, or 0 for the int
 * fields. toString prints every field, and getCode returns a resource id instead of instance data.
 */
package com.peltania.bean;

import com.peltania.R;

import java.io.Serializable;
import java.util.List;

public class Goods implements Serializable {

    /**
     * Flag fields such as is_lobby, is_points and is_comment are strings, so a check must compare
     * text and handle null.
     */
    private String is_lobby;
    private String img_url;
    private String img_original;
    /**
     * img_url, img_original, img_thumb and url are separate strings; none is derived from another,
     * so each must be set on its own.
     */
    private String url;
    private String is_points;
    private String flow_status;
    /**
     * Paid money is kept as text, like total_price, so the exact string received is preserved and
     * any sum or comparison needs parsing by the caller.
     */
    private String money_paid;
    private String dish_name;
    private String dish_num;
    private String id;
    private String user_id;
    /**
     * Both order_sn and order_id are kept, and neither is derived from the other.
     */
    private String order_sn;  //订单号
    /**
     * service_type and canteen_type are plain strings; this class places no limit on their values.
     */
    private String service_type;
    private String canteen_type;
    /**
     * Stored as plain text; no time parsing or ordering is done here.
     */
    private String order_time;  //点单时间
    private String car_position;
    private String take_time;
    /**
     * The three car fields are independent strings; setting one does not fill or clear the others.
     */
    private String car_sn;
    private String car_brand;
    private String car_color_name;
    /**
     * The list reference is kept as given and returned unchanged, so adding to the result of
     * getFlow_list changes this object; its FlowList elements are themselves serializable.
     */
    private List<FlowList> flow_list;
    /**
     * Same reference handling as flow_list; serializing Goods also requires this list and its
     * MenuList elements to be serializable.
     */
    private List<MenuList> menu_list;
    private String title;
    private String hospital_id;
    private String author;
    private String brief;
    private String img_thumb;
    /**
     * Counts such as hits and praise are text, so arithmetic on them needs parsing and a null
     * check.
     */
    private String hits;
    private String praise;
    private String start_name;
    private String end_name;
    private String order_id;
    private String addtime;
    private String helper_id;
    /**
     * Text like money_paid, so a value such as "12.50" is kept exactly as received.
     */
    private String total_price;  //订单总价格
    /**
     * Primitive int, so an unset value reads 0 rather than null, unlike the text flags such as
     * is_comment or is_points.
     */
    private int is_sub;  //用户是否订阅
    private String is_comment;
    /**
     * Also a primitive int defaulting to 0; scenes_name beside it is text and stays null until
     * set, so the two are independent.
     */
    private int scenes_type;
    private String scenes_name;

    public String getIs_lobby() {
        return is_lobby;
    }

    public void setIs_lobby(String is_lobby) {
        this.is_lobby = is_lobby;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getImg_original() {
        return img_original;
    }

    public void setImg_original(String img_original) {
        this.img_original = img_original;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDish_num() {
        return dish_num;
    }

    public void setDish_num(String dish_num) {
        this.dish_num = dish_num;
    }

    public String getDish_name() {
        return dish_name;
    }

    public void setDish_name(String dish_name) {
        this.dish_name = dish_name;
    }

    public String getMoney_paid() {
        return money_paid;
    }

    public void setMoney_paid(String money_paid) {
        this.money_paid = money_paid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHospital_id() {
        return hospital_id;
    }

    public void setHospital_id(String hospital_id) {
        this.hospital_id = hospital_id;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getImg_thumb() {
        return img_thumb;
    }

    public void setImg_thumb(String img_thumb) {
        this.img_thumb = img_thumb;
    }

    public String getHits() {
        return hits;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public String getPraise() {
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getService_type() {
        return service_type;
    }

    public void setService_type(String service_type) {
        this.service_type = service_type;
    }

    public String getCanteen_type() {
        return canteen_type;
    }

    public void setCanteen_type(String canteen_type) {
        this.canteen_type = canteen_type;
    }

    public String getOrder_time() {
        return order_time;
    }

    public void setOrder_time(String order_time) {
        this.order_time = order_time;
    }

    public String getCar_position() {
        return car_position;
    }

    public void setCar_position(String car_position) {
        this.car_position = car_position;
    }

    public String getTake_time() {
        return take_time;
    }

    public void setTake_time(String take_time) {
        this.take_time = take_time;
    }

    public String getFlow_status() {
        return flow_status;
    }

    public void setFlow_status(String flow_status) {
        this.flow_status = flow_status;
    }

    public List<FlowList> getFlow_list() {
        return flow_list;
    }

    /**
     * Accepts null, after which getFlow_list returns null, so callers iterating it must check
     * first.
     */
    public void setFlow_list(List<FlowList> flow_list) {
        this.flow_list = flow_list;
    }

    /**
     * Returns the stored reference itself, which is null when nothing was set.
     */
    public List<MenuList> getMenu_list() {
        return menu_list;
    }

    public void setMenu_list(List<MenuList> menu_list) {
        this.menu_list = menu_list;
    }

    public String getStart_name() {
        return start_name;
    }

    public void setStart_name(String start_name) {
        this.start_name = start_name;
    }

    public String getEnd_name() {
        return end_name;
    }

    public void setEnd_name(String end_name) {
        this.end_name = end_name;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getCar_sn() {
        return car_sn;
    }

    public void setCar_sn(String car_sn) {
        this.car_sn = car_sn;
    }

    public String getCar_brand() {
        return car_brand;
    }

    public void setCar_brand(String car_brand) {
        this.car_brand = car_brand;
    }

    public String getCar_color_name() {
        return car_color_name;
    }

    public void setCar_color_name(String car_color_name) {
        this.car_color_name = car_color_name;
    }

    public String getHelper_id() {
        return helper_id;
    }

    public void setHelper_id(String helper_id) {
        this.helper_id = helper_id;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getIs_points() {
        return is_points;
    }

    public void setIs_points(String is_points) {
        this.is_points = is_points;
    }

    /**
     * Returns 0 for a record whose value was never set, which cannot be told apart from an
     * explicit 0.
     */
    public int getIs_sub() {
        return is_sub;
    }

    public void setIs_sub(int is_sub) {
        this.is_sub = is_sub;
    }

    public String getIs_comment() {
        return is_comment;
    }

    public void setIs_comment(String is_comment) {
        this.is_comment = is_comment;
    }

    @Override
    public String toString() {
        // Prints every field in an order that differs from their declaration; text fields are
        // quoted, int fields are not, and each list goes through List.toString, which calls
        // FlowList.toString for flow_list elements.
        return "Goods{" +
                "img_url='" + img_url + '\'' +
                ", img_original='" + img_original + '\'' +
                ", url='" + url + '\'' +
                ", is_lobby='" + is_lobby + '\'' +
                ", flow_status='" + flow_status + '\'' +
                ", money_paid='" + money_paid + '\'' +
                ", dish_name='" + dish_name + '\'' +
                ", dish_num='" + dish_num + '\'' +
                ", id='" + id + '\'' +
                ", user_id='" + user_id + '\'' +
                ", order_sn='" + order_sn + '\'' +
                ", service_type='" + service_type + '\'' +
                ", canteen_type='" + canteen_type + '\'' +
                ", order_time='" + order_time + '\'' +
                ", car_position='" + car_position + '\'' +
                ", take_time='" + take_time + '\'' +
                ", car_sn='" + car_sn + '\'' +
                ", car_brand='" + car_brand + '\'' +
                ", car_color_name='" + car_color_name + '\'' +
                ", flow_list=" + flow_list +
                ", menu_list=" + menu_list +
                ", title='" + title + '\'' +
                ", hospital_id='" + hospital_id + '\'' +
                ", author='" + author + '\'' +
                ", brief='" + brief + '\'' +
                ", img_thumb='" + img_thumb + '\'' +
                ", hits='" + hits + '\'' +
                ", praise='" + praise + '\'' +
                ", start_name='" + start_name + '\'' +
                ", end_name='" + end_name + '\'' +
                ", order_id='" + order_id + '\'' +
                ", addtime='" + addtime + '\'' +
                ", helper_id='" + helper_id + '\'' +
                ", total_price='" + total_price + '\'' +
                ", is_points='" + is_points + '\'' +
                ", is_sub=" + is_sub +
                ", is_comment='" + is_comment + '\'' +
                ", scenes_type=" + scenes_type +
                ", scenes_name='" + scenes_name + '\'' +
                '}';
    }

    public int getScenes_type() {
        return scenes_type;
    }

    public void setScenes_type(int scenes_type) {
        this.scenes_type = scenes_type;
    }

    public String getScenes_name() {
        return scenes_name;
    }

    public void setScenes_name(String scenes_name) {
        this.scenes_name = scenes_name;
    }

    /**
     * Ignores instance state and returns the id of the string resource named code from the
     * generated R class, so every Goods returns the same int, not a field value.
     */
    public int getCode() {
        return R.string.code;
    }
}
