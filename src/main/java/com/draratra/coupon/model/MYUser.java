/*
 * User account model holding identity, contact details, avatar and nickname, registration and join
 * times, wholesale and B2B type codes, and shop fields. Every field is public and also reachable
 * through bean-style getters and setters, so either route changes the same state.
 */
package com.draratra.coupon.model;

public class MYUser extends MYData {

    /**
     * isTrainer reads only this field; 4 is the one value it treats as not a trainer.
     */
    public int identity_type;
    /**
     * 用户id
     */
    public String user_id;
    /**
     * 用户身份标识
     */
    public String auth_session;
    /**
     * 名称
     */
    public String true_name;
    /**
     * 手机号码
     */
    public String cell_phone;
    /**
     * 微信头像
     */
    public String weixin_icon;
    /**
     * 微信昵称
     */
    public String weixin_nickname;
    /**
     * 注册时间
     */
    public String create_time;
    /**
     * 加入时间
     */
    public String join_time;
    /**
     * These integer codes are stored and returned as they are; this class never interprets them.
     */
    public int wholesale_type;
    public int b2b_user_status;
    public int b2b_identity_type;
    public int user_type;
    /**
     * 店铺名称
     */
    public  String user_block_name;
    /**
     * 银行卡号
     */
    public String user_block_bank_cart;
    public String star;

    /**
     * Copies each argument into the field of the same name. identity_type is the seventh parameter
     * even though it is declared first, so check argument order when calling this constructor.
     */
    public MYUser(String user_id, String auth_session, String true_name, String cell_phone, String weixin_icon, String weixin_nickname, int identity_type, String create_time, String join_time, int wholesale_type, int b2b_user_status, int b2b_identity_type, int user_type, String user_block_name, String user_block_bank_cart, String star) {
        this.user_id = user_id;
        this.auth_session = auth_session;
        this.true_name = true_name;
        this.cell_phone = cell_phone;
        this.weixin_icon = weixin_icon;
        this.weixin_nickname = weixin_nickname;
        this.identity_type = identity_type;
        this.create_time = create_time;
        this.join_time = join_time;
        this.wholesale_type = wholesale_type;
        this.b2b_user_status = b2b_user_status;
        this.b2b_identity_type = b2b_identity_type;
        this.user_type = user_type;
        this.user_block_name = user_block_name;
        this.user_block_bank_cart = user_block_bank_cart;
        this.star = star;
    }

    /**
     * Leaves every field at its default, null strings and zero ints. isTrainer is therefore true
     * until identity_type is set to 4.
     */
    public MYUser() {
    }

    /**
     * Returns user_id instead of the inherited id field, which stays untouched. equals and
     * hashCode from MYData still compare that id field, not user_id.
     */
    @Override
    public String getId() {
        return user_id;
    }

    /**
     * Example: identity_type 4 gives false, while 0, 1 or any other value gives true.
     */
    public boolean isTrainer() {
        return identity_type != 4;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getAuth_session() {
        return auth_session;
    }

    public void setAuth_session(String auth_session) {
        this.auth_session = auth_session;
    }

    public String getTrue_name() {
        return true_name;
    }

    public void setTrue_name(String true_name) {
        this.true_name = true_name;
    }

    public String getCell_phone() {
        return cell_phone;
    }

    public void setCell_phone(String cell_phone) {
        this.cell_phone = cell_phone;
    }

    public String getWeixin_icon() {
        return weixin_icon;
    }

    public void setWeixin_icon(String weixin_icon) {
        this.weixin_icon = weixin_icon;
    }

    public String getWeixin_nickname() {
        return weixin_nickname;
    }

    public void setWeixin_nickname(String weixin_nickname) {
        this.weixin_nickname = weixin_nickname;
    }

    public int getIdentity_type() {
        return identity_type;
    }

    /**
     * Changing this value immediately changes what isTrainer returns.
     */
    public void setIdentity_type(int identity_type) {
        this.identity_type = identity_type;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getJoin_time() {
        return join_time;
    }

    public void setJoin_time(String join_time) {
        this.join_time = join_time;
    }

    public int getWholesale_type() {
        return wholesale_type;
    }

    public void setWholesale_type(int wholesale_type) {
        this.wholesale_type = wholesale_type;
    }

    public int getB2b_user_status() {
        return b2b_user_status;
    }

    public void setB2b_user_status(int b2b_user_status) {
        this.b2b_user_status = b2b_user_status;
    }

    public int getB2b_identity_type() {
        return b2b_identity_type;
    }

    public void setB2b_identity_type(int b2b_identity_type) {
        this.b2b_identity_type = b2b_identity_type;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public String getUser_block_name() {
        return user_block_name;
    }

    public void setUser_block_name(String user_block_name) {
        this.user_block_name = user_block_name;
    }

    public String getUser_block_bank_cart() {
        return user_block_bank_cart;
    }

    public void setUser_block_bank_cart(String user_block_bank_cart) {
        this.user_block_bank_cart = user_block_bank_cart;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }
}
