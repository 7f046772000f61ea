/*
 * Reads the existing local files into fragment.files, then sends message 1 to fileLoader so
 * LocalFileFragmentHandler refills the adapter.
 */
package tv.brivato.android.main.localFiles;

class FragmentLoadRunnable implements Runnable {
    final LocalFileFragment fragment;

    FragmentLoadRunnable(LocalFileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.files = fragment.localFileBiz.getExistingFiles();
        fragment.fileLoader.sendEmptyMessage(1);
    }
}
