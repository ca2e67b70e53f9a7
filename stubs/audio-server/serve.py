#!/usr/bin/env python3
"""Stand-in for the readers' audio server, which can't be had here.

It serves, over HTTP on this machine, a placeholder WAV tone for every "au" name in the app's
db.sqlite: /reader1/<name> and /reader2/<name> (reader 2 at a higher pitch), the paths that the
strings audio_url_reader1 and audio_url_reader2 point at. Usage: serve.py [port], 8765 by default.
"""
import json
import math
import os
import sqlite3
import struct
import sys
import tempfile
import wave
from functools import partial
from http.server import SimpleHTTPRequestHandler, ThreadingHTTPServer

ROOT = os.path.dirname(os.path.abspath(__file__))
DB = os.path.join(ROOT, "..", "..", "src", "main", "assets", "db.sqlite")


def audio_names():
    with sqlite3.connect(DB) as db:
        for (text,) in db.execute("SELECT text FROM text2"):
            for part in json.loads(text):
                if part["t"] == "au":
                    yield part["m"]


def write_tone(path, frequency, seconds=2, rate=8000):
    frames = b"".join(struct.pack("<h", int(12000 * math.sin(2 * math.pi * frequency * i / rate)))
                      for i in range(seconds * rate))
    with wave.open(path, "wb") as out:
        out.setnchannels(1)
        out.setsampwidth(2)
        out.setframerate(rate)
        out.writeframes(frames)


def main():
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    folder = tempfile.mkdtemp(prefix="audio-server-")
    for reader, frequency in (("reader1", 440), ("reader2", 660)):
        os.makedirs(os.path.join(folder, reader))
        for name in audio_names():
            write_tone(os.path.join(folder, reader, name), frequency)
    server = ThreadingHTTPServer(("127.0.0.1", port), partial(SimpleHTTPRequestHandler, directory=folder))
    print(f"serving audio on http://localhost:{port}/", flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
