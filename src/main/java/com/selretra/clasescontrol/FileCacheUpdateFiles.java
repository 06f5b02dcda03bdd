package com.selretra.clasescontrol;

/**
 * Handed to FileCache.ActualizarFilesCache by the app that shows the event viewer's images: it
 * says which version of the images the server has and which one is in the cache, and keeps the
 * new one once the cache is up to date.
 */
public interface FileCacheUpdateFiles {
	public int getNewVersionFilesCache();
	public int getLocalVersionFilesCache();
	public void setRefrescarVersionFileCache(int version);
}
