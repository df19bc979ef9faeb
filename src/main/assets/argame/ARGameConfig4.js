{
  "version": "4",
  "gameTime": "10",
  "gameType": "eat",
  "resource": {
    "2d": [
      {"keyIndex": 0, "imageNames": ["digits.png"], "cols": 8, "rows": 2},
      {"keyIndex": 1, "imageNames": ["food.png"], "logic": "score:10|speed:50|size:12|sound:eat"},
      {"keyIndex": 2, "imageNames": ["bomb.png"], "logic": "score:-5|speed:60|size:12|sound:bomb"}
    ],
    "audio": [
      {"key": "backsound", "audioName": "back.wav", "loop": true},
      {"key": "eat", "audioName": "eat.wav"},
      {"key": "bomb", "audioName": "eat.wav"}
    ],
    "tips": "1:张嘴吃掉掉下来的食物|2:躲开炸弹"
  }
}
