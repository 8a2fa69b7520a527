#!/usr/bin/env python3
"""Stand-in for the app's backend API (the real one cannot be had here; see README).

A small in-memory server, seeded from seed.json beside this file, that serves every endpoint of
app.network.ApiService and app.network.UserApi under /api/: the master token from the app's client
id and secret, the app's settings and their timestamp, pages, posts, categories and tags (skip/limit
paging, search and filters), register, login, verify-user, lost-password, the user's profile, profile
update, password change and logout; the apps' uploaded files (icons, post images) under /media/; and the
seeded site's few pages (site/: its start page, a second page, the terms, the chat page and a file to
download) under /. Master tokens and user tokens are issued here and checked on every call that needs
them; wrong input gets the status and {"message": ...} body the app reads.

    python3 stubs/api/server.py [--port N]     (N = 0 picks a free port)

It prints "listening on http://127.0.0.1:PORT/api/" once it serves.
"""
import argparse
import json
import os
import secrets
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

BAD_MASTER_TOKEN = "Unauthenticated. Invalid Master token."


class ApiError(Exception):
    def __init__(self, status, message):
        super().__init__(message)
        self.status, self.message = status, message


class Store:
    def __init__(self, seed):
        self.apps = {a["client_id"]: a for a in seed["apps"]}
        self.users = {u["email_address"].lower(): dict(u) for u in seed["users"]}
        self.pages = seed["pages"]
        self.posts = seed["posts"]
        self.categories = seed["categories"]
        self.tags = seed["tags"]
        self.attributes = seed["attributes"]
        self.master_tokens = {}   # token -> client id
        self.user_tokens = {}     # token -> email
        self.lock = threading.Lock()
        self.next_user_id = 1 + max((int(u["id"]) for u in self.users.values()), default=0)

    # --- tokens -------------------------------------------------------------------------------
    def issue_master_token(self, headers):
        app = self.apps.get(headers.get("AmsClientID", ""))
        if app is None or headers.get("AmsClientSecret", "") != app["secret"]:
            raise ApiError(401, "Invalid client credentials.")
        token = secrets.token_hex(20)
        with self.lock:
            self.master_tokens[token] = app["client_id"]
        return {"authSession": {"token": token}}

    def app_for(self, headers):
        """The app whose master token the request carries; 419 without a valid one."""
        client_id = self.master_tokens.get(headers.get("AmsMasterToken", ""))
        if client_id is None:
            raise ApiError(419, BAD_MASTER_TOKEN)
        return self.apps[client_id]

    def user_for(self, headers):
        """The signed-in user of "Authorization: <type> <token>"; 401 without a valid token."""
        value = headers.get("Authorization", "")
        token = value.split(" ", 1)[-1] if value else ""
        email = self.user_tokens.get(token)
        if email is None or email not in self.users:
            raise ApiError(401, "Unauthenticated.")
        return self.users[email], token

    def login_data(self, user):
        token = secrets.token_hex(24)
        with self.lock:
            self.user_tokens[token] = user["email_address"].lower()
        return {"token_type": "Bearer", "access_token": token, "message": "Login successful."}

    # --- users --------------------------------------------------------------------------------
    @staticmethod
    def profile(user, message=None):
        body = {"user": {"id": user["id"], "firstName": user.get("first_name", ""),
                         "lastName": user.get("last_name", ""), "email_address": user["email_address"],
                         "registerType": int(user.get("register_type", 0))}}
        if message:
            body["message"] = message
        return body

    def register(self, body):
        email = str(body.get("email_address", "")).strip().lower()
        password = str(body.get("password", ""))
        if "@" not in email:
            raise ApiError(422, "The email address must be a valid email address.")
        if len(password) < 8:
            raise ApiError(422, "The password must be at least 8 characters.")
        with self.lock:
            if email in self.users:
                raise ApiError(422, "The email address has already been taken.")
            user = {"id": str(self.next_user_id), "email_address": email, "password": password,
                    "first_name": body.get("first_name", ""), "last_name": body.get("last_name", ""),
                    "register_type": int(body.get("register_type", 0) or 0)}
            self.next_user_id += 1
            self.users[email] = user
        return self.login_data(user)

    def login(self, body):
        login_type = int(body.get("login_type", 0) or 0)
        if login_type == 0:
            user = self.users.get(str(body.get("email_address", "")).strip().lower())
            if user is None or user.get("password") != body.get("password"):
                raise ApiError(401, "These credentials do not match our records.")
            return self.login_data(user)
        # Social logins: the account is found by its social id, and made on the first login.
        if login_type == 1:
            social_id, email = str(body.get("google_social_id", "")), str(body.get("email_address", ""))
        elif login_type == 3:
            social_id, email = str(body.get("social_id", "")), str(body.get("username", ""))
        else:
            raise ApiError(422, "Unknown login type.")
        if not social_id:
            raise ApiError(422, "The social id is required.")
        with self.lock:
            user = next((u for u in self.users.values() if u.get("social_id") == social_id), None)
            if user is None:
                email = email.strip().lower() or f"{social_id}@social.invalid"
                user = self.users.get(email) or {"id": str(self.next_user_id), "email_address": email,
                                                  "password": None, "first_name": "", "last_name": ""}
                if user["id"] == str(self.next_user_id):
                    self.next_user_id += 1
                user["social_id"], user["register_type"] = social_id, login_type
                self.users[email] = user
        return self.login_data(user)

    def known_user(self, body):
        user = self.users.get(str(body.get("email_address", "")).strip().lower())
        if user is None:
            raise ApiError(404, "We can't find a user with that email address.")
        return user

    def update_profile(self, headers, body):
        user, _ = self.user_for(headers)
        first, last = str(body.get("first_name", "")).strip(), str(body.get("last_name", "")).strip()
        if not first or not last:
            raise ApiError(422, "The first name and last name are required.")
        user["first_name"], user["last_name"] = first, last
        return self.profile(user, "Profile updated successfully.")

    def change_password(self, headers, body):
        user, _ = self.user_for(headers)
        old, new = str(body.get("old_password", "")), str(body.get("new_password", ""))
        if user.get("password") != old:
            raise ApiError(422, "The old password is incorrect.")
        if len(new) < 8:
            raise ApiError(422, "The new password must be at least 8 characters.")
        if new == old:
            raise ApiError(422, "The new password must be different from the old one.")
        user["password"] = new
        return self.profile(user, "Password changed successfully.")

    def user_logout(self, headers):
        _, token = self.user_for(headers)
        with self.lock:
            self.user_tokens.pop(token, None)
        return {"message": "Logged out successfully."}

    def logout(self, headers):
        """The app's logout (and account deletion): ends the session of the user token it carries."""
        value = headers.get("Authorization", "")
        with self.lock:
            self.user_tokens.pop(value.split(" ", 1)[-1] if value else "", None)
        return {"message": "Logged out successfully."}

    def account_login(self, body):
        """The account's own sign-in (the apps list), which needs no app's master token."""
        user = self.users.get(str(body.get("email_address", "")).strip().lower())
        if user is None or user.get("password") != body.get("password"):
            raise ApiError(401, "These credentials do not match our records.")
        return self.login_data(user)

    def user_apps(self, headers, body):
        """The signed-in account's apps, with the credentials each starts on."""
        user, _ = self.user_for(headers)
        page, limit = max(int(body.get("page") or 1), 1), max(int(body.get("limit") or 10), 1)
        search = str(body.get("search_field") or "").lower()
        apps = [{"app_id": a["settings"]["app_id"], "app_name": a["name"], "client_id": a["client_id"],
                 "client_secret": a["secret"]}
                for a in self.apps.values() if a["settings"].get("user_id") == user["id"] and search in a["name"].lower()]
        return {"data": apps[(page - 1) * limit: page * limit], "total": len(apps)}

    # --- content ------------------------------------------------------------------------------
    @staticmethod
    def page_of(items, query, default_limit):
        skip = int(query.get("skip", 0) or 0)
        limit = int(query.get("limit", default_limit) or default_limit)
        if skip < 0 or limit < 1:
            raise ApiError(422, "skip must be 0 or more and limit 1 or more.")
        return items[skip: skip + limit]

    def filtered_posts(self, query):
        posts = list(self.posts)
        search = query.get("search", "").lower()
        if search:
            posts = [p for p in posts if search in p["title"].lower() or search in p.get("excerpt", "").lower()
                     or search in p.get("slug", "").lower()]
        for key, value in query.items():
            if key.startswith("filter[") and key.endswith("]") and value:
                wanted = {v.strip() for v in value.split(",") if v.strip()}
                field = {"category": "categories", "post_tag": "tags"}.get(key[7:-1])
                if field:
                    posts = [p for p in posts if wanted & {str(t["id"]) for t in p.get(field) or []}]
                else:
                    posts = [p for p in posts if wanted & set(p.get("attributes") or [])]
        sorting = query.get("sorting", "desc")
        if sorting == "featured":
            posts.sort(key=lambda p: p.get("isFeatured", 0), reverse=True)
        else:
            posts.sort(key=lambda p: p["createdAt"], reverse=(sorting != "asc"))
        return posts

    def tags_page(self, query):
        tags = self.tags
        search = query.get("search", "").lower()
        if search:
            tags = [t for t in tags if search in t["name"].lower()]
        return {"tagsList": self.page_of(tags, query, 100)}

    @staticmethod
    def find(items, key):
        for item in items:
            if str(item["id"]) == key or item.get("slug") == key:
                return item
        raise ApiError(404, "Not found.")

    def init_data(self, app):
        return {"_id": app["settings"]["_id"], "init_updated_at": app["settings"]["init_updated_at"],
                "settings": app["settings"], "features": app.get("features", {})}


def make_handler(store):
    class Handler(BaseHTTPRequestHandler):
        protocol_version = "HTTP/1.1"

        def log_message(self, fmt, *args):
            sys.stderr.write("api: " + fmt % args + "\n")

        def reply(self, status, body):
            data = json.dumps(body).encode()
            self.send_response(status)
            self.send_header("Content-Type", "application/json")
            self.send_header("Content-Length", str(len(data)))
            self.end_headers()
            self.wfile.write(data)

        def body(self):
            length = int(self.headers.get("Content-Length", 0) or 0)
            raw = self.rfile.read(length) if length else b""
            try:
                return json.loads(raw) if raw else {}
            except ValueError:
                raise ApiError(400, "The body is not valid JSON.")

        def handle_any(self, method):
            try:
                url = urlparse(self.path)
                if url.path.startswith("/media/"):
                    return self.send_file("media", url.path[len("/media/"):])
                if not url.path.startswith("/api/"):
                    return self.send_file("site", self.site_file(url.path))
                path = url.path[len("/api/"):].rstrip("/")
                query = {k: v[-1] for k, v in parse_qs(url.query).items()}
                self.reply(200, self.route(method, path, query))
            except ApiError as e:
                self.reply(e.status, {"message": e.message})

        @staticmethod
        def site_file(path):
            """The seeded site's page for a path ("/" is index.html, "/terms" terms.html) or its file."""
            name = path.strip("/") or "index"
            return name if "." in name.rsplit("/", 1)[-1] else name + ".html"

        def send_file(self, folder, path):
            """A file from the folder beside this file: the apps' uploads (media/), the site (site/)."""
            root = os.path.join(os.path.dirname(os.path.abspath(__file__)), folder)
            file = os.path.realpath(os.path.join(root, path))
            if not file.startswith(root + os.sep) or not os.path.isfile(file):
                raise ApiError(404, "Not found.")
            with open(file, "rb") as f:
                data = f.read()
            kind = {".png": "image/png", ".html": "text/html; charset=utf-8", ".pdf": "application/pdf"}
            self.send_response(200)
            self.send_header("Content-Type", kind.get(os.path.splitext(file)[1], "application/octet-stream"))
            if file.endswith(".pdf"):
                self.send_header("Content-Disposition", f'attachment; filename="{os.path.basename(file)}"')
            self.send_header("Content-Length", str(len(data)))
            self.end_headers()
            self.wfile.write(data)

        def route(self, method, path, query):
            h, s = self.headers, store
            if (method, path) == ("GET", "master-token"):
                return s.issue_master_token(h)
            if (method, path) == ("POST", "user/logout"):
                return s.user_logout(h)
            if (method, path) == ("POST", "user/login"):
                return s.account_login(self.body())
            if (method, path) == ("POST", "user/user-app"):
                return s.user_apps(h, self.body())
            app = s.app_for(h)   # every other call needs the app's master token
            if method == "GET":
                if path == "settings":
                    return app["settings"]
                if path == "get-latest-timestamp":
                    return s.init_data(app)
                if path == "pages":
                    return s.pages
                if path == "categories":
                    return s.categories
                if path == "tags":
                    return s.tags_page(query)
                if path == "posts":
                    posts = s.filtered_posts(query)
                    return {"listposts": s.page_of(posts, query, 20), "attributes": s.attributes}
                if path.startswith("pages/"):
                    return s.find(s.pages, path[len("pages/"):])
                if path.startswith("posts/"):
                    return s.find(s.posts, path[len("posts/"):])
                if path == "user/profile":
                    return s.profile(s.user_for(h)[0])
            if method == "POST":
                if path == "register":
                    return s.register(self.body())
                if path == "login":
                    return s.login(self.body())
                if path == "verify-user":
                    s.known_user(self.body())
                    return {"message": "User exists.", "exists": True}
                if path == "lost-password":
                    s.known_user(self.body())
                    return {"message": "We have emailed your password reset link."}
                if path == "user/change-password":
                    return s.change_password(h, self.body())
                if path == "logout":
                    return s.logout(h)
            if (method, path) == ("PUT", "user/update-profile"):
                return s.update_profile(h, self.body())
            raise ApiError(404, "Not found.")

        def do_GET(self):
            self.handle_any("GET")

        def do_POST(self):
            self.handle_any("POST")

        def do_PUT(self):
            self.handle_any("PUT")

    return Handler


def main():
    parser = argparse.ArgumentParser(description="Stand-in for the app's backend API")
    parser.add_argument("--port", type=int, default=8080)
    parser.add_argument("--seed", default=os.path.join(os.path.dirname(os.path.abspath(__file__)), "seed.json"))
    args = parser.parse_args()
    server = ThreadingHTTPServer(("127.0.0.1", args.port), None)
    # "{server}" in the seed stands for this server's address, so the apps' file and page URLs
    # point here.
    with open(args.seed, encoding="utf-8") as f:
        seed = f.read().replace("{server}", f"http://127.0.0.1:{server.server_address[1]}")
    server.RequestHandlerClass = make_handler(Store(json.loads(seed)))
    print(f"listening on http://127.0.0.1:{server.server_address[1]}/api/", flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
