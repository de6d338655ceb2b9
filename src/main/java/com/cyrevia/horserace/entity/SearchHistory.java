package com.cyrevia.horserace.entity;

/**
 * One recent search, kept in preferences as Gson JSON; the oldest timestamp is dropped first.
 */
public class SearchHistory {
	private String history;
	/** Milliseconds since the epoch when the search was made. */
	private long timestamp;

	public String getHistory() {
		return history;
	}

	public void setHistory(String history) {
		this.history = history;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
