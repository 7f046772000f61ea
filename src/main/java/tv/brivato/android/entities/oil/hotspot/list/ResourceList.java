/*
 * Gathers hotspot resources into one list per kind: movies, apps, local files, short videos and
 * image albums. Each list is set and read separately and starts out null, so receivers need a null
 * check before iterating any of them.
 */
package tv.brivato.android.entities.oil.hotspot.list;

import java.util.List;

public class ResourceList {
	private List<MovieDtoH> movies;

	private List<AppDtoH> apps;

	public List<MovieDtoH> getMovies() {
		return movies;
	}

	public void setMovies(List<MovieDtoH> movies) {
		this.movies = movies;
	}

	public List<AppDtoH> getApps() {
		return apps;
	}

	public void setApps(List<AppDtoH> apps) {
		this.apps = apps;
	}

	public List<LocalFileDtoH> getLocalFiles() {
		return localFiles;
	}

	public void setLocalFiles(List<LocalFileDtoH> localFiles) {
		this.localFiles = localFiles;
	}

	public List<SVideoDtoH> getsVideos() {
		return sVideos;
	}

	public void setsVideos(List<SVideoDtoH> sVideos) {
		this.sVideos = sVideos;
	}

	/**
	 * These fields are declared after the accessors that use them, which is fine, because the
	 * position of a field in the class body does not affect its use in Java.
	 */
	private List<LocalFileDtoH> localFiles;

	private List<SVideoDtoH> sVideos;

	private List<ImageAlbumH> imageAlbums;


	public List<ImageAlbumH> getImageAlbums() {
		return imageAlbums;
	}

	public void setImageAlbums(List<ImageAlbumH> imageAlbums) {
		this.imageAlbums = imageAlbums;
	}
}
