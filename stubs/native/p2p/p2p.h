/*
 * Declarations shared by the P2P engine stand-ins behind com.cyveto.gs.libp2p.P2P:
 * libevent.so (one plain HTTP/1.0 GET), libp2p.so (the download tasks) and libp2pwrapper.so
 * (the JNI entry points). The app loads them in that order from <files dir>/p2p/.
 */
#ifndef P2P_STANDIN_H
#define P2P_STANDIN_H

/*
 * Sends "GET url" (through proxy_host:proxy_port when proxy_host is set) asking for the bytes
 * from offset `from` on. Returns the socket with the body next, *start = offset of its first
 * byte and *total = the whole file's size (-1 when the server does not say). Returns -2 when
 * the server reports the range as past the end (the file is already complete, *total = from),
 * -1 on any other failure.
 */
int ev_http_get(const char *url, const char *proxy_host, int proxy_port, long long from,
                long long *start, long long *total);

int p2p_init(const char *dir);
void p2p_release(void);
void p2p_gcid(const char *url, char out[17]);
int p2p_start(const char *url, const char *proxy_host, int proxy_port);
int p2p_stop(const char *url);
int p2p_destroy(const char *url);
long long p2p_file_size(const char *url);
long long p2p_download_size(const char *url);
int p2p_speed(const char *url);
int p2p_delete(const char *url);

#endif
