/*
 * A list row for one article. It inherits the data-type field from ListItemData, which starts as
 * DATA_TYPE_DEFAULT, so it can share a list with the other ListItemData subclasses.
 */
package kr.evlevan.goodcoin.data;

public class MyInstaLikeArticleData extends ListItemData {
	/**
	 * None of these fields has an initializer, so the numbers start at 0 and the Strings at null
	 * until their setters run.
	 */
	private int no;
	private String article_id;
	private String article_img_url;
	private int set_qty;
	/**
	 * Nothing here keeps current_qty at or below set_qty.
	 */
	private int current_qty;
	/**
	 * The state is held as free text with no check against fixed values.
	 */
	private String state;

	public int getNo() {
		return no;
	}

	public void setNo(int no) {
		this.no = no;
	}

	public String getArticle_id() {
		return article_id;
	}

	public void setArticle_id(String article_id) {
		this.article_id = article_id;
	}

	public String getArticle_img_url() {
		return article_img_url;
	}

	public void setArticle_img_url(String article_img_url) {
		this.article_img_url = article_img_url;
	}

	public int getSet_qty() {
		return set_qty;
	}

	public void setSet_qty(int set_qty) {
		this.set_qty = set_qty;
	}

	public int getCurrent_qty() {
		return current_qty;
	}

	public void setCurrent_qty(int current_qty) {
		this.current_qty = current_qty;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
