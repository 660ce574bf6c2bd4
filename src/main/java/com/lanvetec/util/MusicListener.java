/*
 * Callback asking the implementer to play the file at the given path.
 */
package com.lanvetec.util;

public interface MusicListener 
{
	public void playMusicFile(String filePath);
}
