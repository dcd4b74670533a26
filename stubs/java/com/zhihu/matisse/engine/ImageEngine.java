// Stand-in for Matisse's ImageEngine (the picker stand-in lists files by name and loads no thumbnails).
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
