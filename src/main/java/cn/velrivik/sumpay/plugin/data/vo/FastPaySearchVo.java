/*
 * Holds the bound-card query result in two forms: the raw JSON array text and the card objects
 * parsed from it. FastPaySearchVoParser sets both together, or leaves both null when the key is
 * absent.
 */
package cn.velrivik.sumpay.plugin.data.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 获取绑定过的快捷支付银行卡信息VO返回结果
 *
 */
public class FastPaySearchVo extends SumpayPaymentBaseVo implements Serializable{

	private static final long serialVersionUID = -1373943609841383406L;
	
	private String bank_card_list;//[{"auth_code”： “xxxxx",”bank_id":”xxxx","card_no":”xxxx”,"card_type":"xxxx","bank_name":”xxxxxx”}]
	
	/**
	 * Stays null, not empty, when the response has no bank_card_list.
	 */
	private List<FastPayCardInfoVo> cards;//绑定过的快捷支付银行卡信息集合
	

	public String getBank_card_list() {
		return bank_card_list;
	}

	public void setBank_card_list(String bankCardList) {
		bank_card_list = bankCardList;
	}

	public List<FastPayCardInfoVo> getCards() {
		return cards;
	}

	public void setCards(List<FastPayCardInfoVo> cards) {
		this.cards = cards;
	}
}
