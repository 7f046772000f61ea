/*
 * Stand-in for the P2P engine's libp2p.so (see p2p.h). A task is keyed by the URL the app hands
 * over and fetches it by plain HTTP (libevent.so stand-in) on a thread of its own into
 * <dir>/<gcid>/<last part of the URL>, where dir is the folder given to init and gcid is a
 * 16-hex-digit FNV-1a digest of the URL; the app finds downloaded files under <p2p dir>/<cid>/.
 * A restarted task resumes from the bytes already on disk. Play tasks are the same tasks.
 */
#include <dirent.h>
#include <fcntl.h>
#include <limits.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <sys/stat.h>
#include <time.h>
#include <unistd.h>

#include "p2p.h"

struct task {
    char *url;
    char path[PATH_MAX + 256];
    long long total;            /* whole file, -1 until known */
    long long done;             /* bytes on disk */
    int fd;                     /* socket while the body is read */
    int running;                /* the thread has not finished */
    int joinable;               /* the thread has not been joined */
    volatile int stop;
    pthread_t thread;
    long long mark_bytes;       /* for the speed: bytes and time at the last mark */
    struct timespec mark_time;
    int speed;                  /* bytes per second over the last mark */
    struct task *next;
};

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static struct task *tasks;
static char root[PATH_MAX];

static double seconds_since(const struct timespec *t) {
    struct timespec now;
    clock_gettime(CLOCK_MONOTONIC, &now);
    return (double) (now.tv_sec - t->tv_sec) + (now.tv_nsec - t->tv_nsec) / 1e9;
}

/* Called with the lock held. */
static struct task *find(const char *url) {
    struct task *t;
    for (t = tasks; t != NULL; t = t->next)
        if (strcmp(t->url, url) == 0)
            return t;
    return NULL;
}

void p2p_gcid(const char *url, char out[17]) {
    unsigned long long hash = 1469598103934665603ULL;
    const unsigned char *p;
    for (p = (const unsigned char *) url; *p; p++) {
        hash ^= *p;
        hash *= 1099511628211ULL;
    }
    snprintf(out, 17, "%016llx", hash);
}

static void task_dir(const char *url, char *dir, size_t size) {
    char gcid[17];
    p2p_gcid(url, gcid);
    snprintf(dir, size, "%s%s%s", root, root[0] && root[strlen(root) - 1] == '/' ? "" : "/", gcid);
}

/* <dir>/<gcid>/<name>: the name is the URL's last path part without the query, or "data". */
static void task_path(const char *url, char *path, size_t size) {
    char dir[PATH_MAX], name[256];
    const char *scheme = strstr(url, "://");
    const char *start = scheme != NULL ? scheme + 3 : url;
    const char *slash = strrchr(start, '/');
    size_t len;
    name[0] = '\0';
    if (slash != NULL) {
        len = strcspn(slash + 1, "?#");
        if (len >= sizeof name)
            len = sizeof name - 1;
        memcpy(name, slash + 1, len);
        name[len] = '\0';
    }
    if (name[0] == '\0' || strcmp(name, ".") == 0 || strcmp(name, "..") == 0)
        strcpy(name, "data");
    task_dir(url, dir, sizeof dir);
    snprintf(path, size, "%s/%s", dir, name);
}

static void *download(void *arg) {
    struct task *t = arg;
    char buf[64 * 1024];
    int out = open(t->path, O_WRONLY | O_CREAT | (t->done == 0 ? O_TRUNC : 0), 0644);
    if (out >= 0 && lseek(out, t->done, SEEK_SET) == t->done) {
        while (!t->stop) {
            ssize_t n = recv(t->fd, buf, sizeof buf, 0);
            if (n <= 0 || write(out, buf, (size_t) n) != n)
                break;
            pthread_mutex_lock(&lock);
            t->done += n;
            if (seconds_since(&t->mark_time) >= 1.0) {
                t->speed = (int) ((t->done - t->mark_bytes) / seconds_since(&t->mark_time));
                t->mark_bytes = t->done;
                clock_gettime(CLOCK_MONOTONIC, &t->mark_time);
            }
            pthread_mutex_unlock(&lock);
        }
    }
    if (out >= 0)
        close(out);
    pthread_mutex_lock(&lock);
    close(t->fd);
    t->fd = -1;
    /* A server that gave no length has sent the whole file when it closes the connection. */
    if (t->total < 0 && !t->stop)
        t->total = t->done;
    t->running = 0;
    t->speed = 0;
    pthread_mutex_unlock(&lock);
    return NULL;
}

/* Stops the task's thread and waits for it; the task stays in the list. */
static void halt(struct task *t) {
    int join;
    pthread_mutex_lock(&lock);
    t->stop = 1;
    if (t->fd >= 0)
        shutdown(t->fd, SHUT_RDWR);
    join = t->joinable;
    t->joinable = 0;
    pthread_mutex_unlock(&lock);
    if (join)
        pthread_join(t->thread, NULL);
}

static struct task *unlink_task(const char *url) {
    struct task **p, *t = NULL;
    pthread_mutex_lock(&lock);
    for (p = &tasks; *p != NULL; p = &(*p)->next) {
        if (strcmp((*p)->url, url) == 0) {
            t = *p;
            *p = t->next;
            break;
        }
    }
    pthread_mutex_unlock(&lock);
    return t;
}

static void free_task(struct task *t) {
    halt(t);
    free(t->url);
    free(t);
}

int p2p_init(const char *dir) {
    if (dir == NULL || strlen(dir) >= sizeof root)
        return -1;
    pthread_mutex_lock(&lock);
    strcpy(root, dir);
    pthread_mutex_unlock(&lock);
    mkdir(dir, 0755);
    return 0;
}

void p2p_release(void) {
    struct task *t;
    pthread_mutex_lock(&lock);
    t = tasks;
    tasks = NULL;
    pthread_mutex_unlock(&lock);
    while (t != NULL) {
        struct task *next = t->next;
        free_task(t);
        t = next;
    }
}

int p2p_start(const char *url, const char *proxy_host, int proxy_port) {
    char dir[PATH_MAX];
    struct stat st;
    struct task *t;
    long long start = 0, total = -1;
    int fd;

    pthread_mutex_lock(&lock);
    t = find(url);
    if (root[0] == '\0' || (t != NULL && t->running)) {
        int ret = root[0] == '\0' ? -1 : 0;
        pthread_mutex_unlock(&lock);
        return ret;
    }
    pthread_mutex_unlock(&lock);
    /* A stopped task starts again from what it has on disk. */
    if (t != NULL)
        free_task(unlink_task(url));

    t = calloc(1, sizeof *t);
    if (t == NULL || (t->url = strdup(url)) == NULL) {
        free(t);
        return -1;
    }
    task_path(url, t->path, sizeof t->path);
    task_dir(url, dir, sizeof dir);
    mkdir(dir, 0755);
    fd = ev_http_get(url, proxy_host, proxy_port,
                     stat(t->path, &st) == 0 ? (long long) st.st_size : 0, &start, &total);
    if (fd == -1) {
        free(t->url);
        free(t);
        return -1;
    }
    t->done = start;
    t->total = total;
    t->fd = fd;
    t->mark_bytes = start;
    clock_gettime(CLOCK_MONOTONIC, &t->mark_time);
    if (fd >= 0) {
        t->running = 1;
        if (pthread_create(&t->thread, NULL, download, t) != 0) {
            close(fd);
            free(t->url);
            free(t);
            return -1;
        }
        t->joinable = 1;
    } else {
        t->fd = -1;     /* already complete */
    }
    pthread_mutex_lock(&lock);
    t->next = tasks;
    tasks = t;
    pthread_mutex_unlock(&lock);
    return 0;
}

int p2p_stop(const char *url) {
    struct task *t;
    pthread_mutex_lock(&lock);
    t = find(url);
    pthread_mutex_unlock(&lock);
    if (t == NULL)
        return -1;
    halt(t);
    return 0;
}

int p2p_destroy(const char *url) {
    struct task *t = unlink_task(url);
    if (t == NULL)
        return -1;
    free_task(t);
    return 0;
}

long long p2p_file_size(const char *url) {
    struct task *t;
    long long size;
    pthread_mutex_lock(&lock);
    t = find(url);
    size = t != NULL ? t->total : -1;
    pthread_mutex_unlock(&lock);
    return size;
}

long long p2p_download_size(const char *url) {
    struct task *t;
    long long size;
    pthread_mutex_lock(&lock);
    t = find(url);
    size = t != NULL ? t->done : -1;
    pthread_mutex_unlock(&lock);
    return size;
}

int p2p_speed(const char *url) {
    struct task *t;
    int speed;
    pthread_mutex_lock(&lock);
    t = find(url);
    speed = t != NULL ? t->speed : -1;
    pthread_mutex_unlock(&lock);
    return speed;
}

/* Removes the task (if any) and its folder <dir>/<gcid>/ with the files in it. */
int p2p_delete(const char *url) {
    char dir[PATH_MAX], file[PATH_MAX + 256];
    DIR *d;
    struct dirent *e;
    p2p_destroy(url);
    task_dir(url, dir, sizeof dir);
    d = opendir(dir);
    if (d == NULL)
        return -1;
    while ((e = readdir(d)) != NULL) {
        if (strcmp(e->d_name, ".") == 0 || strcmp(e->d_name, "..") == 0)
            continue;
        snprintf(file, sizeof file, "%s/%s", dir, e->d_name);
        unlink(file);
    }
    closedir(d);
    return rmdir(dir) == 0 ? 0 : -1;
}
