#!/usr/bin/env python3
"""Stand-in for the content feed (https://content.example/api.php) of the Christian images screens.

Serves, on 127.0.0.1, from a JSON data file ({"categories": [...], "images": [...]}):
  GET /api.php          -> {"MaterialWallpaper": [{"cid", "category_name", "category_image"}]}
  GET /api.php?latest   -> {"MaterialWallpaper": [{"id", "image_name", "image"}]}, highest id first
  GET /NAME.png         -> a placeholder image beside this file (the data names them relative to api.php)
The file is read on every request, so edits show at once.

Usage: python3 stubs/feed/feed_server.py PORT [DATAFILE]   (DATAFILE defaults to feed.json beside this file)
The app reads the feed's address from the default SharedPreferences string "feed_url";
set it to http://127.0.0.1:PORT/api.php (the Robolectric tests do so).
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
DATA = os.path.join(HERE, "feed.json")


class FeedHandler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        image = os.path.join(HERE, os.path.basename(url.path))
        if image.endswith(".png") and os.path.isfile(image):
            with open(image, "rb") as f:
                self.send_body(f.read(), "image/png")
            return
        if not url.path.endswith("/api.php"):
            self.send_error(404)
            return
        with open(DATA, encoding="utf-8") as f:
            data = json.load(f)
        if "latest" in url.query.split("&"):
            items = sorted(data.get("images", []), key=lambda i: int(i["id"]), reverse=True)
        else:
            items = data.get("categories", [])
        self.send_body(json.dumps({"MaterialWallpaper": items}, ensure_ascii=False).encode("utf-8"),
                       "application/json; charset=utf-8")

    def send_body(self, body, content_type):
        self.send_response(200)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    if len(sys.argv) > 2:
        DATA = os.path.abspath(sys.argv[2])
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), FeedHandler)
    print("feed on http://127.0.0.1:%d/api.php from %s" % (server.server_port, DATA))
    server.serve_forever()
