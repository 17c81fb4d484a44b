/*
 * A plain mutable holder for one video. Its fields stay null until a setter fills them.
 */
package com.privodex.model;

/**
 * One video of a search result: its title, page link, thumbnail URL, duration and id.
 */
public class Daily {
	/**
	 * The duration is kept as text and shown as given, e.g. "126".
	 */
	private String title, videoLink, thumbnailUrl, duration, videoId;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getVideoLink() {
		return videoLink;
	}

	public void setVideoLink(String videoLink) {
		this.videoLink = videoLink;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}
}
