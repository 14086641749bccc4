"""Stand-in for the parse API's server (not the real service): a tiny local
HTTP server that answers GET /jhjx.php?url=LINK by reading the HTML page at
LINK and returning what it holds as JSON, and serves the sample pages and
media of this folder as static files.

Start:  python3 stubs/server.py [--port N]     (default 8765, binds 127.0.0.1)
Try:    curl 'http://127.0.0.1:8765/jhjx.php?url=http://127.0.0.1:8765/video.html'

Page format (plain HTML, all attributes optional):
  <title>Title</title>
  <meta name="description" content="...">
  <meta name="author" content="Name" data-id="123" data-avatar="avatar.png">
  <meta property="og:site_name" content="Platform">   (else the page's host)
  <meta property="og:image" content="cover.png">      (cover)
  <meta name="like_count" content="12">   (also comment_count, share_count)
  <video src="v720.mp4" data-quality="720p" width="1280" height="720">
  <img src="a.png">                                   (an image)
  <img src="live.jpg" data-live-video="live.mp4">     (a live photo)
  <audio src="music.mp3" title="Song" data-author="Singer">
Relative URLs are resolved against the page's URL.
"""
import argparse
import json
import os
import time
import urllib.parse
import urllib.request
from html.parser import HTMLParser
from http.server import SimpleHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
COUNTS = ("like_count", "comment_count", "share_count")


def to_int(value):
    try:
        return int(value)
    except (TypeError, ValueError):
        return None


class PageParser(HTMLParser):
    def __init__(self):
        super().__init__()
        self.meta, self.videos, self.images, self.lives = {}, [], [], []
        self.music, self.title, self._in_title = None, "", False

    def handle_starttag(self, tag, attrs):
        a = dict(attrs)
        if tag == "title":
            self._in_title = True
        elif tag == "meta":
            key = a.get("property") or a.get("name")
            if key:
                self.meta[key] = a
        elif tag == "video" and a.get("src"):
            self.videos.append(a)
        elif tag == "img" and a.get("src"):
            if a.get("data-live-video"):
                self.lives.append(a)
            else:
                self.images.append(a["src"])
        elif tag == "audio" and a.get("src") and self.music is None:
            self.music = a

    def handle_endtag(self, tag):
        if tag == "title":
            self._in_title = False

    def handle_data(self, data):
        if self._in_title:
            self.title += data


def parse_page(url):
    """Fetch the page at url and return (platform, data); data is None without media."""
    with urllib.request.urlopen(url, timeout=10) as resp:
        html = resp.read().decode(resp.headers.get_content_charset() or "utf-8", "replace")
    p = PageParser()
    p.feed(html)
    absu = lambda u: urllib.parse.urljoin(url, u) if u else None
    meta = lambda k, attr="content": p.meta.get(k, {}).get(attr)
    if not (p.videos or p.images or p.lives):
        return None, None
    platform = meta("og:site_name") or urllib.parse.urlsplit(url).hostname
    qualities = [{"url": absu(v["src"]), "quality": v.get("data-quality"),
                  "width": to_int(v.get("width")), "height": to_int(v.get("height"))}
                 for v in p.videos]
    data = {
        "type": "video" if p.videos else "live_photo" if p.lives else "image",
        "title": p.title.strip() or None,
        "desc": meta("description"),
        "author": {"name": meta("author"), "id": meta("author", "data-id"),
                   "avatar": absu(meta("author", "data-avatar"))} if "author" in p.meta else None,
        "cover": absu(meta("og:image")),
        "video_urls": [qualities[0]["url"]] if qualities else [],
        "video_qualities": qualities,
        "images": [absu(i) for i in p.images],
        "live_photos": [{"image": absu(l["src"]), "video": absu(l["data-live-video"])}
                        for l in p.lives],
        "music": {"url": absu(p.music["src"]), "title": p.music.get("title"),
                  "author": p.music.get("data-author")} if p.music else None,
    }
    for key in COUNTS:
        if (count := to_int(meta(key))) is not None:
            data[key] = count
    return platform, data


class Handler(SimpleHTTPRequestHandler):
    def __init__(self, *args, **kwargs):
        super().__init__(*args, directory=HERE, **kwargs)

    def do_GET(self):
        parts = urllib.parse.urlsplit(self.path)
        if parts.path != "/jhjx.php":
            return super().do_GET()
        link = urllib.parse.parse_qs(parts.query).get("url", [""])[0].strip()
        if not link:
            return self.send_json({"code": 400, "msg": "缺少 url 参数", "data": None})
        start = time.monotonic()
        try:
            platform, data = parse_page(link)
        except Exception as e:  # connection refused, 404, bad URL...
            return self.send_json({"code": 500, "msg": f"页面读取失败：{e}", "data": None})
        if data is None:
            return self.send_json({"code": 400, "msg": "页面中没有可下载的媒体", "data": None})
        self.send_json({"code": 200, "msg": "解析成功", "platform": platform,
                        "elapsed": int((time.monotonic() - start) * 1000), "data": data})

    def send_json(self, obj):
        body = json.dumps(obj, ensure_ascii=False).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    ap = argparse.ArgumentParser(description="Stand-in parse API server")
    ap.add_argument("--port", type=int, default=8765)
    port = ap.parse_args().port
    print(f"Serving {HERE} on http://127.0.0.1:{port}/  (parse: /jhjx.php?url=...)")
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
