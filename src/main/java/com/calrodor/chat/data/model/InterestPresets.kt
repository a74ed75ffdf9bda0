/*
 * Defines a single shared, ordered catalogue of interest topics, where each InterestItem pairs a
 * lowercase tag with a display title, an emoji and a short description.
 */
package com.calrodor.chat.data.model

// Daftar topik minat yang tersedia di aplikasi
object InterestPresets {
    /**
     * Holds 19 entries in a read-only list that is built once, the first time the object is
     * accessed. Callers that iterate it see topics in exactly this order, ending with "random".
     * Every tag is distinct, so a tag can be matched back to one entry. Each entry passes all four
     * arguments by position, which means every description replaces the empty-string default.
     * Adding a topic means appending an InterestItem here with a tag not already used.
     */
    val list = listOf(
        InterestItem("curhat", "Curhat & Keluh Kesah", "💬", "Cerita masalah, curcol, atau sekadar didengarkan"),
        InterestItem("gaming", "Game & E-Sports", "🎮", "Mobile Legends, PUBG, Valorant, Free Fire, PC/Console"),
        InterestItem("musik", "Musik & Musisi", "🎵", "Indie pop, rock, akustik, lagu favorit, konser"),
        InterestItem("anime", "Anime & Manga", "🎌", "Wibu santai, cosplay, anime season ini, jejepangan"),
        InterestItem("film", "Film & Serial Series", "🎬", "Bioskop, Netflix, drakor, film thriller, sinema"),
        InterestItem("kpop", "K-Pop & Idol Korea", "🎤", "Idol, bias, girlgroup, boygroup & drama korea"),
        InterestItem("coding", "Coding & Teknologi", "💻", "Programmer, gadget, AI, startup & ngoding"),
        InterestItem("ngopi", "Ngopi & Nongkrong", "☕", "Cari coffee shop asik, ngobrol santai sore hari"),
        InterestItem("olahraga", "Olahraga & Fitness", "⚽", "Gym, workout, futsal, lari marathon, badminton"),
        InterestItem("buku", "Buku & Edukasi", "📚", "Bacaan self-improvement, novel, diskusi ilmiah"),
        InterestItem("travel", "Traveling & Healing", "✈️", "Jalan-jalan, touring, pantai, naik gunung"),
        InterestItem("kuliner", "Kuliner & Jajanan", "🍔", "Review makanan enak, kuliner viral, street food"),
        InterestItem("bisnis", "Bisnis & Finansial", "💼", "Wirausaha, investasi saham/crypto, karir masa depan"),
        InterestItem("cinta", "Percintaan & Asmara", "❤️", "Curhat pasangan, PDKT, solusi galau, relationship"),
        InterestItem("fotografi", "Fotografi & Seni", "📸", "Desain visual, estetika foto, seni kreatif"),
        InterestItem("fashion", "Fashion & Gaya Hidup", "👗", "OOTD, tren outfit kekinian, thrifting & gaya"),
        InterestItem("otomotif", "Otomotif & Modifikasi", "🚗", "Motor custom, mobil, sunmori & modifikasi"),
        InterestItem("hewan", "Pecinta Hewan", "🐾", "Kucing, anjing, tips peliharaan & hewan lucu"),
        InterestItem("random", "Random / Obrolan Santai", "🎲", "Topik bebas apa saja, obrolan mengalir santai")
    )
}
