/*
 * Stand-in for the P2P engine's libevent.so (see p2p.h): the network part, one plain HTTP/1.0
 * GET with an optional Range, over a socket, directly or through an HTTP proxy.
 */
#include <netdb.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <sys/socket.h>
#include <sys/time.h>
#include <unistd.h>

#include "p2p.h"

#define TIMEOUT_SECONDS 30

static int connect_to(const char *host, int port) {
    struct addrinfo hints, *res, *ai;
    char service[16];
    int fd = -1;
    struct timeval tv = { TIMEOUT_SECONDS, 0 };
    memset(&hints, 0, sizeof hints);
    hints.ai_family = AF_UNSPEC;
    hints.ai_socktype = SOCK_STREAM;
    snprintf(service, sizeof service, "%d", port);
    if (getaddrinfo(host, service, &hints, &res) != 0)
        return -1;
    for (ai = res; ai != NULL; ai = ai->ai_next) {
        fd = socket(ai->ai_family, ai->ai_socktype, ai->ai_protocol);
        if (fd < 0)
            continue;
        setsockopt(fd, SOL_SOCKET, SO_RCVTIMEO, &tv, sizeof tv);
        setsockopt(fd, SOL_SOCKET, SO_SNDTIMEO, &tv, sizeof tv);
        if (connect(fd, ai->ai_addr, ai->ai_addrlen) == 0)
            break;
        close(fd);
        fd = -1;
    }
    freeaddrinfo(res);
    return fd;
}

static int send_all(int fd, const char *buf, size_t len) {
    while (len > 0) {
        ssize_t n = send(fd, buf, len, 0);
        if (n <= 0)
            return -1;
        buf += n;
        len -= (size_t) n;
    }
    return 0;
}

/* Reads the header block byte by byte, so the body stays unread in the socket. */
static int read_head(int fd, char *buf, size_t size) {
    size_t len = 0;
    while (len + 1 < size) {
        if (recv(fd, buf + len, 1, 0) != 1)
            return -1;
        len++;
        if (len >= 4 && memcmp(buf + len - 4, "\r\n\r\n", 4) == 0) {
            buf[len] = '\0';
            return 0;
        }
    }
    return -1;
}

static const char *header(const char *head, const char *name) {
    size_t n = strlen(name);
    const char *line = strstr(head, "\r\n");
    while (line != NULL && line[2] != '\r') {
        line += 2;
        if (strncasecmp(line, name, n) == 0 && line[n] == ':') {
            line += n + 1;
            while (*line == ' ')
                line++;
            return line;
        }
        line = strstr(line, "\r\n");
    }
    return NULL;
}

int ev_http_get(const char *url, const char *proxy_host, int proxy_port, long long from,
                long long *start, long long *total) {
    char host[256], request[4096], head[8192];
    const char *p = url, *path, *value;
    int port = 80, fd, status;
    size_t hostlen;

    if (strncasecmp(p, "http://", 7) != 0)
        return -1;
    p += 7;
    path = strchr(p, '/');
    if (path == NULL)
        path = p + strlen(p);
    hostlen = (size_t) (path - p);
    if (hostlen == 0 || hostlen >= sizeof host)
        return -1;
    memcpy(host, p, hostlen);
    host[hostlen] = '\0';
    if (strchr(host, ':') != NULL) {
        port = atoi(strchr(host, ':') + 1);
        *strchr(host, ':') = '\0';
    }

    if (proxy_host != NULL && *proxy_host != '\0')
        fd = connect_to(proxy_host, proxy_port > 0 ? proxy_port : 80);
    else
        fd = connect_to(host, port);
    if (fd < 0)
        return -1;

    /* Through a proxy the request names the whole URL, directly only its path. */
    snprintf(request, sizeof request,
             "GET %s HTTP/1.0\r\nHost: %.*s\r\nUser-Agent: p2p-standin\r\n",
             proxy_host != NULL && *proxy_host != '\0' ? url : (*path ? path : "/"),
             (int) hostlen, p);
    if (from > 0)
        snprintf(request + strlen(request), sizeof request - strlen(request),
                 "Range: bytes=%lld-\r\n", from);
    strncat(request, "Connection: close\r\n\r\n", sizeof request - strlen(request) - 1);
    if (send_all(fd, request, strlen(request)) != 0 || read_head(fd, head, sizeof head) != 0
            || sscanf(head, "HTTP/%*d.%*d %d", &status) != 1) {
        close(fd);
        return -1;
    }

    if (status == 200) {
        value = header(head, "Content-Length");
        *start = 0;
        *total = value != NULL ? atoll(value) : -1;
        return fd;
    }
    if (status == 206 && (value = header(head, "Content-Range")) != NULL
            && sscanf(value, "bytes %lld-%*d/%lld", start, total) == 2) {
        return fd;
    }
    close(fd);
    if (status == 416 && from > 0) {
        *start = from;
        *total = from;
        return -2;
    }
    return -1;
}
