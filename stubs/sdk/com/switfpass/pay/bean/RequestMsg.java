// Stand-in for SwiftPass's pay SDK: there is no billing service here; see README.
package com.switfpass.pay.bean;

public class RequestMsg {
    private double money;
    private String tokenId, outTradeNo, tradeType;

    public void setMoney(double money) {
        this.money = money;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }
}
