package com.lanvetec.util;

/**
 * One download job: the remote URL and the local file it is saved to.
 */
public class QDetail {
	private String srcUrl;
	private String destUrl;

	/**
	 * May be null or not http, in which case the job is skipped.
	 */
	public String getSrcUrl() {
		return srcUrl;
	}

	public void setSrcUrl(String srcUrl) {
		this.srcUrl = srcUrl;
	}

	public String getDestUrl() {
		return destUrl;
	}

	public void setDestUrl(String destUrl) {
		this.destUrl = destUrl;
	}
}
