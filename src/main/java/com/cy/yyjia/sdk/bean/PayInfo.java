/*
 * Holds the order data that the game fills in through setters. Being Serializable, it travels in
 * an Intent extra to the pay screen, which reads the goods name, the money and the game's order id
 * from it.
 */
package com.cy.yyjia.sdk.bean;

import java.io.Serializable;

/**
 * 支付订单，经Intent传给支付页面
 */
public class PayInfo implements Serializable {
    private String server;
    private String role;
    private String goodsId;
    private String goodsName;
    /**
     * The amount is kept as a string and shown exactly as given; the pay screen formats it without
     * parsing it.
     */
    private String money;
    /**
     * The pay screen hands this value back unchanged to the pay listener's onSuccess when the
     * server reports a paid order.
     */
    private String cpOrderId;
    private String ext;

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
